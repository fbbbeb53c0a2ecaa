/*
 * Base for screen states that each own one HUD. The constructor loads the HUD's assets and wraps
 * its stage in an input multiplexer. Activation makes that multiplexer the global input processor
 * and initializes the HUD, and render, resize, update and dispose calls are forwarded to the HUD.
 */
package GameState;

import CalmeVo.ui.UiGroup;

import TordeVel.HUD;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;

import asset.core.GameAssetManager;

public abstract class GameState<T extends HUD> {
   final T hud;
   GameAssetManager assetManager;
   final InputMultiplexer inputMultiplexer;

   GameState(GameAssetManager assetManager, T hud) {
      this.hud = hud;
      this.assetManager = assetManager;
      this.inputMultiplexer = new InputMultiplexer(hud.getStage());
      hud.load_Asset();
   }

   public abstract void onDeactivation();

   public UiGroup gMain() {
      return this.hud.gMain();
   }

   public T getHud() {
      return this.hud;
   }

   public void onActivation() {
      // Replaces whatever processor was installed before, so only the most recently activated
      // state receives input.
      Gdx.input.setInputProcessor(this.inputMultiplexer);
      this.hud.initHud();
   }

   public void onDispose() {
      this.hud.onDispose();
   }

   public void onRender() {
      this.hud.onRender();
   }

   public void onResize(int width, int height) {
      this.hud.onResize(width, height);
   }

   public void onUpdate(GameStateManager manager, float delta) {
      this.hud.onUpdate(delta);
   }
}
