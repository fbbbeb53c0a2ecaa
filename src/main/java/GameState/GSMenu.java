/*
 * Passes the stored "Player" record to the ad helper at construction, then on activation starts
 * the ms_menu track after the base class has routed input to the menu HUD; updates and drawing go
 * straight to the base state.
 */
package GameState;

import TordeVel.MenuHUD;

import data.GameData;

import asset.core.GameAssetManager;

import app.ads.GameCore;

import app.tracking.SoundManager;

/**
 * Main menu state.
 */
class GSMenu extends GameState<MenuHUD> {
    private int currentSelection = 0;
    private boolean startGame = false;
    private boolean continueGame;
    private boolean quitGame = false;
    private boolean showCredits = false;

    public GSMenu(GameAssetManager hdAssetManager, MenuHUD hud) {
        super(hdAssetManager, hud);
        GameCore.adHelper.setPlayerData(GameData.PlayerStore.getData("Player"));
    }

    @Override
    public void onActivation() {
        // The base call comes first so that input and HUD setup are in place before the music
        // starts.
        super.onActivation();
        // Play menu music
        SoundManager.instance.play("ms_menu");
    }

    @Override
    public void onDeactivation() {
    }

    @Override
    public void onUpdate(GameStateManager manager, float deltaTime) {
        super.onUpdate(manager, deltaTime);
    }

    @Override
    public void onRender() {
        super.onRender();
    }
}
