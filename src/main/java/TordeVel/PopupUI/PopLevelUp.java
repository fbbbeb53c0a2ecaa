/*
 * Shows a level-up reward popup with the new level, a chip reward, an optional city-unlock line,
 * and either one or two claim buttons. showPopup fills in the values and lays out the buttons
 * according to whether an ad is ready, and it stores the close callback. onActivation scales the
 * panel in with touch disabled, then fires the firework sequence and re-enables input. Both claim
 * paths record a tag ("x1" or "x2") in what_closed and close the popup, which also pops it from
 * the HUD.
 */
package TordeVel.PopupUI;

import CalmeVo.ActionUtils;
import CalmeVo.ButtonListener;
import CalmeVo.GameUtils;
import CalmeVo.LocalizationManager;
import CalmeVo.ui.TextButton;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import TordeVel.GameHUD;

import app.ads.GameCore;
import app.assets.GameAssets;
import app.tracking.SoundManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import effect.EffectEmitter;

import util.MoneyFormat;

import quest.QuestReward;

public class PopLevelUp extends PopupUI {
    
    /**
     * Used only in close, to pop this popup off the HUD.
     */
    GameHUD gameHUD;
    Image imBanner ;
    TextButton gIconStarLevel, gBt_Claim;
    
    Label lbTile, lbTile_Count, lbNewTableUnlock;
    Image imIcon_Chips;
       
    
    /**
     * Made visible only when an ad is ready at showPopup time, and hidden again as soon as it is
     * pressed.
     */
    TextButton gBt_WatchVideo ;
    
    /**
     * Builds every child once and positions it relative to gPopup's size. The Y positions are
     * chained: the reward label sits below the star icon, the chip icon and count sit below that
     * label, and the unlock label takes the chip icon's Y. Moving or resizing the star therefore
     * shifts everything beneath it.
     */
    public PopLevelUp(GameHUD gameHUD, int align, UiGroup parent, float width, float height, Vector2 pos) {
        super(align, parent, width, height, pos);
        this.gameHUD=gameHUD;
        imBanner=UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("ui_lb_levelup"), gPopup);
        imBanner.setPosition(gPopup.getWidth()/2,gPopup.getHeight()*.9f,Align.center);
        
        gIconStarLevel = UiGroup.textBt("ui_star_big", "1", true);
        gIconStarLevel.label.label.setColor(Color.BROWN);
        gIconStarLevel.label.label.setFontScale(2f);
        gIconStarLevel.label.label.setPosition(gIconStarLevel.label.getWidth()*.48f,gIconStarLevel.label.getHeight()*.45f,Align.center);
        gIconStarLevel.parent(gPopup).pos(gPopup.getWidth()*.5f,gPopup.getHeight()*.65f,Align.center);
        
        lbTile=UiBuilder.createCenteredLabel("Reward :", Color.WHITE, 1f, gPopup.getWidth()/2, gIconStarLevel.getY()-gIconStarLevel.getHeight()*.1f,Align.top, gPopup.getWidth()*.4f, gPopup.getHeight()*.1f, gPopup);
        imIcon_Chips=UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("txt_chips_logo"), gPopup);
        imIcon_Chips.setPosition(gPopup.getWidth()*.65f,lbTile.getY()-gIconStarLevel.getHeight()*.1f,Align.top);
        
        // The count is right-aligned and its X is 15% of the chip icon's width left of the icon,
        // so the number ends just before the icon.
        lbTile_Count=UiBuilder.createCenteredLabel("50", Color.WHITE, 1f, imIcon_Chips.getX()-imIcon_Chips.getWidth()*.15f, lbTile.getY()-gIconStarLevel.getHeight()*.1f,Align.top|Align.right, gPopup.getWidth()*.45f, gPopup.getHeight()*.1f, gPopup);
        lbTile_Count.setAlignment(Align.right);
        
        
        lbNewTableUnlock=UiBuilder.createBoundLabel("lbNewTableUnlocked",true,1, Color.BLACK, 1f, gPopup.getWidth()/2, imIcon_Chips.getY(),Align.top, gPopup.getWidth()*.97f, gPopup.getHeight()*.15f, gPopup);
        
       gBt_Claim= UiGroup.textBt("btn_blue", "lbClaim", true);
       gBt_Claim
                .parent(gPopup)
                .pos(gPopup.getWidth()*.05f,gPopup.getHeight()*.1f,Align.left)                
                .addClickEvent(ButtonListener.create(()->{claim_reward("x1");},()->{}), true);
       gBt_WatchVideo= UiGroup.textBt("btn_blue", "lbWatchX2", true);
       gBt_WatchVideo
                .parent(gPopup)
                .pos(gPopup.getWidth()*.95f,gPopup.getHeight()*.1f,Align.right)                
                .addClickEvent(ButtonListener.create(()->{claim_VideoReward();},()->{}), true);
                
        // The label is shrunk to scale 0.7 and pinned to the left edge, which leaves the right
        // side free for the ad icon added below.
        gBt_WatchVideo.label.label.setFontScale(.7f); 
        gBt_WatchVideo.label.setPosition(0, gBt_WatchVideo.getHeight()/2,Align.left);
        UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("icon_ads"), gBt_WatchVideo)
                .setPosition(gBt_WatchVideo.getWidth()*.95f, gBt_WatchVideo.getHeight()/2,Align.right); 
    }
    
    
        
    /**
     * The button is hidden before the ad request. If the ad fails, the empty fallback runs and the
     * popup stays open with only the claim button. A repeated tap cannot start a second request.
     */
    private void claim_VideoReward(){        
        gBt_WatchVideo.setVisible(false);
        GameCore.instance.showAdOrElse(
                new Runnable() {
                    @Override
                    public void run() {                       
                       // Runs only when the ad succeeds and closes with the doubled-reward tag.
                       claim_reward("x2");
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {                                                
                    }
                }, "LevelUpX2");
    
    }
    
    
    /**
     * what_closed is set before close is called, so the field already holds the tag when
     * super.close runs.
     */
    private void claim_reward(String what_closed){        
        this.what_closed=what_closed;
        close(what_closed);
     }
    
    /**
     * Queues three timed steps on this popup. The first is a scale-3 burst at the centre. After
     * 0.25 s comes one scale-2 burst, and after another 0.25 s two more bursts (scale 3 and 2).
     * Those later points come from MoneyFormat.randomPoint, given the popup centre and half its
     * width. Each step returns true, so it runs once.
     */
    private void creatEffect() {
        addAction(new SequenceAction(
                new Action() {
                    @Override
                    public boolean act(float f) {
                        create_effect(getWidth() / 2, getHeight() / 2, 3f);
                        return true;
                    }
                },
                Actions.delay(0.25f),
                new Action() {
                    @Override
                    public boolean act(float f) {
                        Vector2 vtemp = MoneyFormat.randomPoint((int) (getWidth() / 2), (int) (getHeight() / 2), (int) (getWidth() / 2));
                        create_effect(vtemp.x, vtemp.y, 2f);
                        return true;
                    }
                },
                Actions.delay(0.25f),
                new Action() {
                    @Override
                    public boolean act(float f) {
                        Vector2 vtemp = MoneyFormat.randomPoint((int) (getWidth() / 2), (int) (getHeight() / 2), (int) (getWidth() / 2));
                        create_effect(vtemp.x, vtemp.y, 3f);
                        vtemp = MoneyFormat.randomPoint((int) (getWidth() / 2), (int) (getHeight() / 2), (int) (getWidth() / 2));
                        create_effect(vtemp.x, vtemp.y, 2f);
                        return true;
                    }
                }
        ));
    }
    
    /**
     * The emitter is parented to this popup, so px and py are in the popup's local coordinates.
     */
    private void create_effect(float px, float py, float up_scale) {
       new EffectEmitter("ef_firework_2")
                .parent(PopLevelUp.this)                
                .effectScale(up_scale)
                .pos(px,py)
                .start();
    }
    
    @Override
    public void close(String what_closed) {
        // The superclass close runs first, then the HUD's popup stack is popped.
        super.close(what_closed);
        gameHUD.popPopup();
    }
    
    /**
     * Touch stays disabled during the 0.3 s linear scale of gPopup to 1. This prevents button
     * presses mid-animation.
     */
    @Override
    public void onActivation() {
        super.onActivation();        
        setTouchable(Touchable.disabled);
        setVisible(true);                
        ActionUtils.scaleToThen(gPopup,1,1,.3f,Interpolation.linear,
                new Action() {
                    @Override
                    public boolean act(float f) {                         
                        creatEffect();
                        gBt_Close.setTouchable(Touchable.enabled);
                        PopLevelUp.this.setTouchable(Touchable.enabled);
                        return true;                                      
                    }
                }
        );        
    }
   
    /**
     * Button layout has three cases. By default, both buttons sit at 20% height. With no ad, Claim
     * is centred at 15%. With a city unlock, everything drops to 7% to make room for the unlock
     * text.
     */
    public void showPopup(long reward_chips, int level, QuestReward levelUp, GameUtils.Callback run_Closed){
        lbNewTableUnlock.setVisible(false);
        gBt_WatchVideo.setVisible(false);
        if (GameCore.instance.isAdReady()) {            
            gBt_WatchVideo.setVisible(true);
        }
        // The positions are reset on every call because an earlier call may have moved the buttons
        // into the unlock layout.
        gBt_Claim.pos(gPopup.getWidth()*.05f,gPopup.getHeight()*.2f,Align.left);
        gBt_WatchVideo.pos(gPopup.getWidth()*.95f,gPopup.getHeight()*.2f,Align.right);
                     
        if (!gBt_WatchVideo.isVisible()) gBt_Claim.pos(gPopup.getWidth()*.5f,gPopup.getHeight()*.15f,Align.center);        
        lbTile_Count.setText(""+ MoneyFormat.format(reward_chips, 999999999999999L));
        // After formatting, the count text is passed back through fitLabelText with scale 1.
        UiBuilder.fitLabelText(lbTile_Count, String.valueOf(lbTile_Count.getText()), 1f, true);
        gIconStarLevel.label.label.setText(""+level);
        // A null levelUp, or one that unlocks no city, leaves the unlock line hidden and the default
        // button layout.
        if (levelUp != null) {
            if (levelUp.isCityUnlock()) {
                lbNewTableUnlock.setVisible(true);
                lbNewTableUnlock.setText( LocalizationManager.instance.translate("lbNewTableUnlocked")+ ": "+levelUp.getLabel());                 
                gBt_Claim.pos(gPopup.getWidth()*.05f,gPopup.getHeight()*.07f,Align.left);
                gBt_WatchVideo.pos(gPopup.getWidth()*.95f,gPopup.getHeight()*.07f,Align.right);
                // This repeats the no-ad centring at the lower 7% height. Without it, Claim would
                // stay left-aligned beside a hidden video button.
                if (!gBt_WatchVideo.isVisible()) gBt_Claim.pos(gPopup.getWidth()*.5f,gPopup.getHeight()*.07f,Align.center);        
                // The unlock sound is played once, without looping.
                SoundManager.instance.playWithLoop("ms_unlock_level", false);
            }
        }        
        // The close button is hidden here, even though onActivation later makes it touchable
        // again.
        if (gBt_Close!=null) gBt_Close.setVisible(false);
        // The callback is stored in the inherited run_Closed field.
        this.run_Closed=run_Closed;
    
    }
    
    
}
