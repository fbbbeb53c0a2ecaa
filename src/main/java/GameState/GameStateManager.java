package GameState;

import CalmeVo.FontRegistry;

import TordeVel.GameHUD;
import TordeVel.LoadingHUD;
import TordeVel.MenuHUD;

import app.assets.GameAssets;
import app.tracking.SoundManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Owns the batch and portrait viewport all HUDs share, and the loading, menu and game states, each
 * built once and reused. A requested state becomes active at the next update.
 */
public class GameStateManager {
    public static GameStateManager ins;

    public enum GameStateType {LOADING, MENU, GAME}

    private final SpriteBatch batch;
    private final Viewport viewport;
    private final ObjectMap<GameStateType, GameState<?>> states = new ObjectMap<>();
    private GSLoading loading;
    private GameState<?> current, next;
    private boolean firstLoadDone;

    public GameStateManager() {
        // Set first: new GameAssets() calls firstLoad() from inside its constructor.
        ins = this;
        batch = new SpriteBatch();
        viewport = new ExtendViewport(720, 1280);
        new GameAssets();
    }

    /** The pack manifest is built: queue the fonts and load the menu behind the loading screen. */
    public void firstLoad() {
        FontRegistry.registerFonts();
        loading = new GSLoading(GameAssets.instance.assetManager, new LoadingHUD(batch, viewport));
        states.put(GameStateType.LOADING, loading);
        setState(GameStateType.MENU, false, true);
    }

    /** With loading, the state is built (queuing its HUD assets) and shown once they are loaded. */
    public void setState(GameStateType type, boolean a, boolean withLoading) {
        if (!withLoading) {
            next = get(type);
        } else if (!loading.isStartLoad()) {
            next = loading;
            loading.startLoading(type.name(), () -> get(type), () -> {
                if (!firstLoadDone) {
                    firstLoadDone = true;
                    new FontRegistry();
                    SoundManager.instance.loadAll();
                }
                next = get(type);
            });
        }
    }

    private GameState<?> get(GameStateType type) {
        GameState<?> state = states.get(type);
        if (state == null) {
            state = type == GameStateType.MENU
                    ? new GSMenu(GameAssets.instance.assetManager, new MenuHUD(batch, viewport))
                    : new GSGame(GameAssets.instance.assetManager, new GameHUD(batch, viewport));
            states.put(type, state);
        }
        return state;
    }

    /** The active state; null before the first update. */
    public GameState<?> getState() {
        return current;
    }

    /** Returns false when no state is active. */
    public boolean update(float delta) {
        if (next != null) {
            if (current != null) current.onDeactivation();
            current = next;
            next = null;
            current.onResize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            current.onActivation();
        }
        if (current == null) return false;
        current.onUpdate(this, delta);
        return true;
    }

    public void render(float alpha) {
        ScreenUtils.clear(0, 0, 0, 1);
        if (current != null) current.onRender();
    }

    public void resize(int width, int height) {
        for (GameState<?> state : states.values()) state.onResize(width, height);
    }

    public void dispose() {
        for (GameState<?> state : states.values()) state.onDispose();
        batch.dispose();
        GameAssets.instance.dispose();
    }
}
