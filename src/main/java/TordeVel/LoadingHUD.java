/*
 * Loading screen that skips the base layers for its visuals. It calls the base constructor without
 * a background name, then adds a full-screen image, a logo and a "LOADING..." label straight onto
 * the stage. Its init_Hud and reload_Hub do nothing, so initHud only builds the empty base layers.
 */
package TordeVel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import com.badlogic.gdx.Gdx;

public class LoadingHUD extends HUD {
	public Label labelLoading;
	public  Image logoLoading;
	public Image screenBg = new Image(new Texture(Gdx.files.internal("Loading/bg_loading.jpg")));
	public LoadingHUD ( Batch spriteBatch, Viewport gameVieport ) {
		super(spriteBatch, gameVieport);
		// super() has already built the stage and added gMain, so these actors are added after
		// gMain and draw on top of it.
		getStage().addActor(screenBg);
		screenBg.setSize(getStage().getWidth(),getStage().getHeight());
		screenBg.setPosition(getStage().getWidth() / 2, getStage().getHeight() / 2, Align.center);
		create_UILoad();
	}

	private void create_UILoad() {
		logoLoading = new Image(new Texture(Gdx.files.internal("Loading/LogoLoading.png")));
		Label.LabelStyle styleLb = new Label.LabelStyle();
		styleLb.font  =  new BitmapFont(Gdx.files.internal("Loading/font_full.fnt"));
		styleLb.fontColor = Color.WHITE;
		labelLoading = new  Label("LOADING...",styleLb);
		labelLoading.setSize(50,50);
		labelLoading.setAlignment(Align.center);
		labelLoading.setFontScale(2f);
		getStage().addActor(logoLoading);
		getStage().addActor(labelLoading);
		// The logo's top edge sits at 90% of stage height and the label is centred at 45%; both
		// are centred horizontally.
		logoLoading.setPosition(getStage().getWidth()/2,getStage().getHeight()*0.9f,Align.top);
		labelLoading.setPosition(getStage().getWidth()*0.5f,getStage().getHeight()*0.45f,Align.center);
	}

	@Override
	public void onResize(int width, int height) {
		super.onResize(width, height);
	}

	@Override
	public void init_Hud() {

	}

	@Override
	public void reload_Hub() {
	}

}
