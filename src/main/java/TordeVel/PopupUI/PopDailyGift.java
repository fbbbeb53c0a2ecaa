/*
 * Runs a seven-day gift calendar inside a popup: a countdown read from a stored day timer gates
 * the Claim and Watch buttons, and a claim pays the selected box's amount, advances the stored day
 * and restarts the countdown to local midnight. onUpdate drives checkTimeDaily each frame until
 * the countdown reaches zero, then sets waitUnlock so ticking stops until a claim or a reopen.
 * setWaitClaimDaily must run before a claim so that countGift holds the amount. The flags
 * isOpenGift and waitUnlock are shared between the frame loop, the claim path and onActivation.
 */
package TordeVel.PopupUI;

import CalmeVo.ActionUtils;
import CalmeVo.ButtonListener;
import CalmeVo.FontRegistry;
import CalmeVo.ui.TextButton;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import TordeVel.MenuHUD;

import app.ads.GameCore;
import app.assets.GameAssets;
import app.tracking.SoundManager;

import data.GameData;

import timer.DayTimer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import game.hud.DailyGiftBox;

import java.util.Calendar;

import util.MoneyFormat;

public class PopDailyGift extends PopupUI{
    Array<DailyGiftBox> listGift;
    DailyGiftBox waitingBox;
    TextButton gBt_Claim, gBt_WatchVideo;
    Table tbDaily;
    // time
    DayTimer dateGift;
    Label lbCountTime;
    long countGift;
    float timeDailyGift;
    PopupUI popTakeGift;
    Label lbCountTakeGift;
    Image imIconTakeGift;
    boolean isOpenGift = false, waitUnlock = false;
    MenuHUD menuHUD;
    // create
    public PopDailyGift(UiGroup parent, float width, float height, int align, MenuHUD menuHUD) {
        super(parent, width, height, align);
        this.menuHUD = menuHUD;
        // Remaining seconds are derived once here as duration minus elapsed and then counted down
        // locally by frame delta.
        dateGift = GameData.PlayerStore.getDayTimer(2);
        listGift = new Array<>();
        timeDailyGift = dateGift.getDuration() - dateGift.getElapsed();
        // createUI must come first because the buttons and the label are laid out against gPopup,
        // which it builds.
        createUI();
        createBtClaim();
        lbCountTime = UiBuilder.createLabelWithDefaultFont("", Color.WHITE, 1, getWidth() * 0.5f, getHeight() * 0.1f, Align.center, this);
        createPopTake();
    }

    private void createTableDaily(){
        tbDaily = new Table();
        tbDaily.setSize(gPopup.getWidth() * 0.87f, gPopup.getHeight() * 0.64f);
        gPopup.addActor(tbDaily);
        tbDaily.setPosition(gPopup.getWidth()/2, gPopup.getHeight() * 0.48f, Align.center);

        int count = 0;
        // Seven boxes fill a three-column table: days 1-3, days 4-6, then day 7 alone on a third
        // row spanning all three columns with a smaller left pad. The third constructor argument
        // grows by 50 per day, from 50 up to 350.
        for (int i = 0; i < 7; i++){
            DailyGiftBox dailyGiftBox = new DailyGiftBox(gPopup, i, i * 50 +50, this);
            listGift.add(dailyGiftBox);
            if (i < 6){
                tbDaily.add(dailyGiftBox).padLeft(dailyGiftBox.getWidth() * 0.15f).padTop(dailyGiftBox.getHeight() * 0.1f);
            }
            else tbDaily.add(dailyGiftBox).padLeft(dailyGiftBox.getWidth() * 0.05f).padTop(dailyGiftBox.getHeight() * 0.1f).colspan(3);
            count++;
            if (count >= 3){
                tbDaily.row();
                count = 0;
            }
        }
    }

    private void createUI(){
        gPopup = UiGroup.img("popup_dailygift")
            .parent(this)
            .origin(Align.center)
            .pos(this.getWidth()/2, this.getHeight()/2, Align.center);
        UiBuilder.addImageAtNaturalSize(GameAssets.loadRegion("txt_dailygift"),gPopup.getWidth()/2, gPopup.getHeight()*0.97f, Align.top, gPopup);
        // button close and set position + event touch
        gBt_Close = UiGroup.img("btn_quit_daily").origin(Align.center)
            .addParent(gPopup)
            .pos(gPopup.getWidth(), gPopup.getHeight() * 0.88f, Align.center)
            .addClickEvent(
                ButtonListener.create(
                    ()-> gBt_Close.setTouchable(Touchable.disabled),
                    ()-> close("")
                ),
                true
            );
        createTableDaily();
    }

    private void createBtClaim(){
        gBt_Claim = UiGroup.textBt("btn_blue", "lbClaim", true);
        // Claim sits at the bottom left and Watch at the bottom right; checkTimeDaily re-centres
        // Claim when no ad is ready.
        gBt_Claim.parent(gPopup).pos(gPopup.getWidth()*0.05f, gPopup.getHeight()*0.08f, Align.left).addClickEvent(
            ButtonListener.create(
                ()-> claim_reward("x1"),
                ()->{}
            ),true);
        gBt_WatchVideo = UiGroup.textBt("btn_blue", "lbWatchX2", true);
        gBt_WatchVideo.parent(gPopup).pos(gPopup.getWidth()*0.95f, gPopup.getHeight()*0.08f, Align.right).addClickEvent(
                ButtonListener.create(
                        ()-> claim_VideoReward(),
                        ()->{}
                ),true);
        // The watch label is shrunk and left-aligned so the ad icon fits on the button's right
        // edge.
        gBt_WatchVideo.label.label.setFontScale(0.7f);
        gBt_WatchVideo.label.setPosition(gBt_WatchVideo.getWidth() * 0, gBt_WatchVideo.getHeight() * 0.5f, Align.left);
        UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("icon_ads"), gBt_WatchVideo).setPosition(gBt_WatchVideo.getWidth()*0.95f
                , gBt_WatchVideo.getHeight()/2f, Align.right);
    }

    private void claim_VideoReward(){
        // The buttons are hidden so nothing can be tapped again while the ad plays. A failed ad
        // still claims, but only "x2" doubles the amount.
        gBt_Close.setVisible(false);
        gBt_Claim.setVisible(false);
        gBt_WatchVideo.setVisible(false);
        GameCore.instance.showAdOrElse(new Runnable() {
            public void run() {
                claim_reward("x2");
            }},
            new Runnable() {
                public void run() {
                    claim_reward("error");
                }}, "LevelUpX2"
        );
    }

    private void claim_reward(String c){
        gBt_Close.setVisible(false);
        // what_closed records how the gift was taken. countGift is doubled before UnLockGift pays
        // it, so a doubled claim of 100 adds 200.
        what_closed = c;
        SoundManager.instance.play("sf_claim");
        if (what_closed.equals("x2")){
            countGift *= 2;
        }
        UnLockGift();
    }

    private void createPopTake() {
        // Full-size overlay that shows the paid amount; it stays hidden until showTakeGift.
        popTakeGift = new PopupUI() {
            @Override
            public void onRender() {
                super.onRender();
            }
        };
        popTakeGift.createNone_Popup(this, this.getWidth(), this.getHeight(), Align.center);

        // Placeholder text only; showTakeGift replaces it with the real amount.
        lbCountTakeGift = UiBuilder.addLabel("$" + MoneyFormat.format(100000L, 10000000000L), Color.YELLOW, 3,
                popTakeGift.getWidth()/2, popTakeGift.getHeight()*0.65f, Align.center, popTakeGift, FontRegistry.instance.fontMoney);
        imIconTakeGift = UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("lucky_money_sm_2"), popTakeGift);
        imIconTakeGift.setSize(imIconTakeGift.getWidth() * 2.5f, imIconTakeGift.getHeight() * 2.5f);
        imIconTakeGift.setPosition(popTakeGift.getWidth() / 2, popTakeGift.getHeight() / 2, Align.center);
        popTakeGift.setVisible(false);
    }
    // action
    private void showTakeGift(){
        lbCountTakeGift.setText("$" + MoneyFormat.format(countGift, 10000000000000L));
        popTakeGift.setVisible(true);
    }

    /**
     * Example: 3725.5 seconds gives s = 5, m = 2, h = 1, so "01:02:05". Hours wrap at 24, and a
     * countdown at or below zero shows an empty string.
     */
    String FormatSeconds() {
        int s = (int) (timeDailyGift % 60);
        int m = (int) ((timeDailyGift / 60) % 60);
        int h = (int) ((timeDailyGift / 60 / 60) % 24);
        if (timeDailyGift <= 0){
            h = s = m = 0;
        }
        String timeString = String.format("%02d:%02d:%02d", h, m, s);
        if (timeDailyGift <= 0){
            timeString = "";
        }
        return timeString;
    }
    /**
     * Does nothing while the countdown is still running. Otherwise it pays, advances the day,
     * restarts the countdown, saves the store, redraws the boxes, and then shows the amount
     * overlay for two seconds.
     */
    public void UnLockGift() {
        if (timeDailyGift > 0) return;
        isOpenGift = true;
        menuHUD.addPlayerMoney(countGift);
        GameData.PlayerStore.setCurrentDay(GameData.PlayerStore.getCurrentDay() + 1);
        waitUnlock = false;
        SoundManager.instance.play("sf_opengift");
        int clockIn24Hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int totalMinutesUntilNextDay = (24 - clockIn24Hour) * 60 - Calendar.getInstance().get(Calendar.MINUTE);
        timeDailyGift =  totalMinutesUntilNextDay * 60;
        // The stored timer is reset and given the new duration so that a later reopen recomputes
        // the same countdown in onActivation.
        dateGift.reset();
        dateGift.setDuration(timeDailyGift);
        GameData.PlayerStore.save();
        checkDailyGift();
        addAction(new SequenceAction(new Action() {
            @Override
            public boolean act(float delta) {
                showTakeGift();
                return true;
                }
            }, Actions.delay(2), new Action() {
            @Override
            public boolean act(float delta) {
                popTakeGift.setVisible(false);
                // Clearing isOpenGift here lets onActivation reload the countdown from the stored
                // timer again.
                isOpenGift = false;
                gBt_Close.setVisible(true);
                return true;
            }
        }
        ));
    }

    /**
     * currentDay is 1-based. For currentDay = 3, box 3 is refreshed as the claimable one, boxes
     * 1-2 are marked claimed, and boxes 4-7 are marked unclaimed. For currentDay = 1, no box is
     * marked claimed.
     */
    public void checkDailyGift(){
        int currentDay = GameData.PlayerStore.getCurrentDay();
        for(int i = 0; i < listGift.size; i++){
            int dayIndex = i + 1;
            if (dayIndex == currentDay){
                listGift.get(i).refresh(false);
            }
            else {
                if (currentDay >= 2 && i <= currentDay - 1 && i >= 0){
                    listGift.get(i).setClaimed(true);
                }
                if (dayIndex > currentDay){
                    listGift.get(i).setClaimed(false);
                }
            }
        }
    }
    public void setWaitClaimDaily(boolean b, DailyGiftBox dgb){
        waitingBox = dgb;
        // The amount is read now, so any doubling in claim_reward applies to this box's value.
        countGift = dgb.getAmount();
    }

    public void checkTimeDaily(float delta){
        // While counting down, both claim buttons stay hidden.
        if (timeDailyGift > 0) {
            timeDailyGift = timeDailyGift - delta;
            if (gBt_Claim.isVisible()){
                gBt_Claim.setVisible(false);
                gBt_WatchVideo.setVisible(false);
            }
        }
        else {
            // open gift.
            gBt_Claim.setVisible(true);
            gBt_Claim.pos(gPopup.getWidth() * 0.05f, gPopup.getHeight() * 0.08f, Align.left);
            gBt_WatchVideo.setVisible(false);
            // With an ad ready, Claim stays at the left beside Watch; without one, Claim alone is
            // centred at the bottom.
            if (GameCore.instance.isAdReady()){
                gBt_WatchVideo.setVisible(true);
            }else{
            gBt_Claim.pos(gPopup.getWidth() * 0.5f, gPopup.getHeight() * 0.08f, Align.bottom);
            }
            // After day 7 has been claimed, the calendar wraps back to day 1 once the next
            // countdown expires.
            if (GameData.PlayerStore.getCurrentDay() > 7) GameData.PlayerStore.setCurrentDay(1);
            checkDailyGift();
            timeDailyGift = 0;
            // Stops onUpdate from calling this method until UnLockGift or onActivation clears the
            // flag.
            waitUnlock = true;
        }
        lbCountTime.setText(FormatSeconds() + "");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
    @Override
    public void close(String c){
        super.close(c);
        SoundManager.instance.play("sf_spingift_close");
        menuHUD.popPopup();
    }
    @Override
    public void onUpdate(float delta) {
        super.onUpdate(delta);
        if (!waitUnlock) {
            checkTimeDaily(delta);
        }
    }
    @Override
    public void onActivation(){
        super.onActivation();
        gBt_Close.setVisible(true);
        // Both the popup and the close button start at scale zero; the popup grows first, then the
        // close button, and only then is the close button made touchable.
        gBt_Close.setScale(0);
        gPopup.setScale(0);
        setTouchable(Touchable.enabled);
        setVisible(true);
        // While the amount overlay sequence is running, the countdown already set by UnLockGift is
        // kept instead of being reloaded.
        if (!isOpenGift) {
            timeDailyGift = dateGift.getDuration() - dateGift.getElapsed();
            waitUnlock = false;
        }
        checkDailyGift();
        if (gPopup == null)
            return;
        ActionUtils.scaleToThen(gPopup, 1.0f, 1.0f, 0.3f, Interpolation.linear,
                new Action() {
                    public boolean act(float delta) {
                        ActionUtils.scaleToThen(gBt_Close, 1.0f, 1.0f, 0.3f, Interpolation.linear,
                                new Action() {
                                    public boolean act(float delta) {
                                        SoundManager.instance.play("sf_spingift_open");
                                        gBt_Close.setTouchable(Touchable.enabled);
                                        setTouchable(Touchable.enabled);
                                        return true;
                                    }
                                });
                        return true;
                    }
                });
    }

    public String getTime(){
        // Returns the formatted countdown, which is empty once the gift is claimable.
        return lbCountTime.getText().toString();
    }
    public float getTimeDailyGift(){
        return timeDailyGift;
    }
}
