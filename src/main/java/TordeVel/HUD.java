/*
 * Base for screen overlays built on a scene2d Stage. The constructor makes the stage and a
 * full-screen root group. The first initHud call fills that group with background, game, UI and
 * transition layers, then hands off to the subclass's init_Hud. Each frame the owner calls
 * onUpdate to advance actions and onRender to draw, and runTransition relies on onUpdate because
 * its fades and callbacks are stage actions.
 */
package TordeVel;

import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import app.assets.GameAssets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class HUD {
    /**
     * Stage size in world units, read once at construction; onResize never refreshes these values.
     */
    float screen_W;
    float screen_H;
    float screen_Scale=1f;
    private Viewport hudViewport;
    private Stage stage;

    Image  im_Background;
    Image im_Transition;
    Label lbFps;
    Label lbDrawCalls;
    private UiGroup gTransition,gMain,gUI,gGame;
    /**
     * Background region name; when it is empty, initHud creates no background image.
     */
    String txt_BackGround ="";

    HUD(Batch batch, Viewport viewport) {
        InitScreen(batch,viewport);
    }

    private void InitScreen(Batch batch, Viewport hudViewport) {
        this.hudViewport = hudViewport;
        stage = new Stage(hudViewport,batch);
        screen_W = stage.getWidth();
        screen_H = stage.getHeight();
        // gMain matches the stage size and is centred on the stage, so its local (0,0) is the
        // stage's bottom-left corner.
        gMain=   new UiGroup().size(stage.getWidth(),stage.getHeight()).origin(Align.center);
        gMain.addParent(getStage()).pos(gMain.getWidth()/2,gMain.getHeight()/2,Align.center);
    }

    private void set_BackGround() {
        if (!txt_BackGround.equals("")){
            createBackGround(txt_BackGround);
        }
        // Children draw in the order they are added, so gGame sits under gUI and gTransition,
        // added last, covers both.
        gGame = new UiGroup().origin(Align.center).addParent(gMain).pos(0,0,Align.bottomLeft);
        gUI = new UiGroup().addParent(gMain).pos(0,0,Align.bottomLeft);
        gTransition = new UiGroup().addParent(gMain).size(gMain.getWidth(),gMain.getHeight()).pos(gMain.getWidth()/2,gMain.getHeight()/2,Align.center);

        // The full-size black image is the fade curtain; it starts hidden and only runTransition
        // shows it.
        im_Transition=   UiBuilder.addCenteredImage(GameAssets.getRegion("white_texture"),gTransition.getWidth(),gTransition.getHeight(),gTransition);
        im_Transition.setPosition(gTransition.getWidth()/2,gTransition.getHeight()/2,Align.center);
        im_Transition.setColor(Color.BLACK);
        gTransition.setVisible(false);
    }

    public void createBackGround( String txtBackGround) {
        // The first call with a non-empty name creates the image, behind everything else in gMain.
        // Later calls keep the same actor and only swap its drawable.
        if (!txtBackGround.equals("") && im_Background==null){
            im_Background=  UiBuilder.addCenteredImage(GameAssets.getRegion(txtBackGround),gMain.getWidth(),gMain.getHeight(),gMain);
            im_Background.setPosition(gMain.getWidth()/2,gMain.getHeight()/2,Align.center);
            im_Background.toBack();
        }else {
            if (im_Background!=null){
                im_Background.setDrawable(new TextureRegionDrawable(GameAssets.getRegion(txtBackGround)));
            }
        }
    }

    public UiGroup gGame() {
        return gGame;
    }

    public UiGroup gMain() {
        return gMain;
    }
    public UiGroup gUI() {
        return gUI;
    }

    public float getScr_H() {
        return screen_H;
    }

    public float getScr_W() {
        return screen_W;
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * Subclass hook, run once after the base layers exist, so it can add actors to gGame() and
     * gUI().
     */
    abstract void init_Hud();

    /**
     * The flag makes layers and subclass UI build once; on later calls the curtain is hidden so it
     * cannot cover the reloaded screen.
     */
    public void initHud() {
        if (!isInitHubUi){
            isInitHubUi=true;
            set_BackGround();
            init_Hud();
        }else {
            gTransition.setVisible(false);
            reload_Hub();
        }
    }

    public boolean isInitHubUi() {
        return isInitHubUi;
    }

    public void load_Asset() {
    }

    public void onDispose() {
        stage.dispose();
    }

    public void onRender() {
        // Applying this viewport first makes the stage draw with its screen area and camera even
        // if another viewport was applied earlier in the frame.
        hudViewport.apply();
        stage.draw();
    }

    public void onResize(int width, int height) {
        // The true flag recentres the camera on the new world size.
        hudViewport.update(width,height,true);
    }

    abstract void reload_Hub();

    public void onUpdate(float delta) {
        // Advances every stage action, including the runTransition sequence; without this call the
        // fade never progresses and no callback runs.
        stage.act(delta);
    }

    /**
     * Timeline: fade in over 0.5s, run_1 at 0.5s, run_2 at 1.0s, run_3 at 1.5s, black until 2.0s,
     * fade out from 2.0s to 2.5s, then hide and run_4 at 2.5s. initHud must have run first so that
     * im_Transition exists. All four runnables must be non-null.
     */
    public void runTransition(Runnable run_1, Runnable run_2, Runnable run_3, Runnable run_4) {
        // The fade-in starts from fully transparent.
        im_Transition.getColor().a=0;
        gTransition.setVisible(true);
        SequenceAction action = Actions.sequence(
                Actions.fadeIn(0.5f),
             new Action(){
                @Override
                public boolean act(float delta) {
                    run_1.run();
                    return true;
                }
            },
                Actions.delay(0.5f),
                new Action(){
                @Override
                public boolean act(float delta) {
                    run_2.run();
                    return true;
                }
            },
                Actions.delay(0.5f),
                new Action(){
                @Override
                public boolean act(float delta) {
                    run_3.run();
                    return true;
                }
            },
                Actions.delay(0.5f),
            Actions.fadeOut(0.5f),
            new Action(){
                @Override
                public boolean act(float delta) {
                    // The curtain is hidden before run_4 runs.
                    gTransition.setVisible(false);
                    run_4.run();
                    return true;
                }
            }
        );

        im_Transition.addAction(action);
    }

    HUD(Batch batch, Viewport viewport,String txtBackGround) {
        this.txt_BackGround =txtBackGround;
        InitScreen(batch,viewport);
    }

    /**
     * Set by the first initHud call and never cleared.
     */
    boolean isInitHubUi=false;
}
