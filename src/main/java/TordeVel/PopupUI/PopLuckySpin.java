/*
 * Builds a lucky-spin wheel popup that allows one spin per cooldown and pays out a cash prize. The
 * constructor lays out the wheel, ten prize pieces and a hidden claim panel, then reads the
 * remaining cooldown from a persistent day timer. onUpdate counts that cooldown down each frame
 * and unlocks the spin button at zero. A tap runs RotaSpin, which restarts the timer, animates the
 * wheel to a random angle and passes the final angle to checkSpinResult. That method picks the
 * prize and shows the claim panel, and claim_reward credits the base or doubled amount through
 * MenuHUD.
 */
package TordeVel.PopupUI;

import CalmeVo.ActionUtils;
import CalmeVo.ButtonListener;
import CalmeVo.FontRegistry;
import CalmeVo.GameUtils;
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
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import util.MoneyFormat;

import java.util.ArrayList;
import java.util.List;

public class PopLuckySpin extends PopupUI {

    /**
     * Persistent cooldown timer from GameData slot 1. Its duration minus elapsed time seeds
     * countdownTime when the popup is built, and again on activation when no spin is running.
     */
    DayTimer spinDate;
    MenuHUD menuHUD;

    float time = 0;
    /**
     * Seconds left before the next spin is allowed. RotaSpin refuses to start while it is
     * positive, and onUpdate unlocks the spin button once it reaches zero.
     */
    public float countdownTime = 0;
    Label lbBanner;
    UiGroup gLightOff, gLightOn;
    UiGroup gBtScroll;

    public PopLuckySpin(UiGroup groupParent, float w, float h, int align, MenuHUD menuHUD) {
        super(groupParent, w, h, align);
        this.menuHUD = menuHUD;

        spinDate = GameData.instance.getDayTimer(1);
        listPieceSpin = new ArrayList<>();
        // listPieceSpin must exist before this line because createUI fills it through createPiece.
        countdownTime = spinDate.getDuration() - spinDate.getElapsed();
        createUI();
        createPopTake();
    }

    Label lbCountTakeGift;
    PopupUI popTakeGift;
    Image imIconTakeGift;
    TextButton gBt_Claim, gBt_WatchVideo;
    /**
     * Prize of the last spin, copied from the winning piece in checkSpinResult and doubled in
     * place by an x2 claim.
     */
    long countGift = 0;

    /**
     * Hides the ad button first so a second tap cannot request another ad. The first callback
     * credits the doubled prize and the second credits the plain prize tagged "error".
     */
    private void claim_VideoReward() {
        gBt_WatchVideo.setVisible(false);
        GameCore.instance.showAdOrElse(new Runnable() {
            @Override
            public void run() {
                claim_reward("x2");
            }
        }, new Runnable() {
            @Override
            public void run() {
                claim_reward("error");
            }
        },"LevelUpX2");
    }

    /**
     * Stores how the reward was taken in what_closed and doubles countGift only for "x2". It then
     * credits the amount and hides the panel, so a 250 prize pays 250 for "x1" or "error" and 500
     * for "x2".
     */
    private void claim_reward(String what) {
        what_closed = what;
        SoundManager.instance.play("sf_claim");
        if (what_closed.equals("x2")) {
            countGift *= 2;
        }
        menuHUD.addPlayerMoney(countGift);
        popTakeGift.setVisible(false);

    }

    private void createPopTake() {
        popTakeGift = new PopupUI() {
            @Override
            public void onRender() {
                super.onRender();
            }
        };
        // The claim panel is as large as this popup and stays hidden until a spin finishes.
        popTakeGift.createNone_Popup(this, getWidth(), getHeight(), Align.center);


        // Placeholder text; showTakeGift overwrites it with the won amount before the panel
        // becomes visible.
        lbCountTakeGift = UiBuilder.addLabel("" + MoneyFormat.format(100000, 10000000000L), Color.YELLOW,
                3, popTakeGift.getWidth() / 2, popTakeGift.getHeight() * 0.65f, Align.center, popTakeGift, FontRegistry.instance.fontMoney
        );

        imIconTakeGift = UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("lucky_money_sm_2"), popTakeGift);
        // Enlarges the coin icon 2.5 times, then re-centres it, because resizing keeps the
        // bottom-left corner fixed.
        imIconTakeGift.setSize(imIconTakeGift.getWidth() * 2.5f, imIconTakeGift.getHeight() * 2.5f);
        imIconTakeGift.setPosition(popTakeGift.getWidth() / 2, popTakeGift.getHeight() / 2, Align.center);

        gBt_Claim = UiGroup.textBt("btn_blue", "lbClaim", true);
        // Claim sits at 30% and the watch button at 70% of the panel width, both at 35% height.
        gBt_Claim.parent(popTakeGift).pos(popTakeGift.getWidth() * 0.3f, popTakeGift.getHeight() * 0.35f, Align.center)
                .addClickEvent(ButtonListener.create(() -> {
                    claim_reward("x1");
                }, () -> {
                }), true);

        gBt_WatchVideo = UiGroup.textBt("btn_blue", "lbWatchX2", true);
        gBt_WatchVideo.parent(popTakeGift).pos(popTakeGift.getWidth() * 0.7f, popTakeGift.getHeight() * 0.35f, Align.center)
                .addClickEvent(ButtonListener.create(() -> {
                    claim_VideoReward();
                }, () -> {
                }), true);
        gBt_WatchVideo.label.label.setFontScale(0.7f);
        // Shrinks and left-aligns the watch label so the ad icon, placed at 95% of the button
        // width, fits to its right.
        gBt_WatchVideo.label.setPosition(gBt_WatchVideo.getWidth() * 0.0f, gBt_WatchVideo.getHeight() / 2, Align.left);

        Image im = UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("icon_ads"), gBt_WatchVideo);
        im.setPosition(gBt_WatchVideo.getWidth() * 0.95f, gBt_WatchVideo.getHeight() / 2, Align.right);
        popTakeGift.setVisible(false);

    }

    private void createUI() {
        lbBanner = UiBuilder.addLabel("LUCKY SPIN", Color.WHITE, 4, getWidth() / 2, getHeight() * 0.85f, Align.center, this, FontRegistry.instance.fontMoney);
        lbBanner.setOrigin(Align.center);
        // The banner starts fully transparent; onActivation fades it in and close fades it out
        // before the popup is removed.
        lbBanner.setColor(1, 1, 1, 0);

        // tạo btn close
        gBt_Close = UiGroup.img("btn_quit_spin")
                .origin(Align.center).addParent(this)
                .pos(getWidth() * 0.9f, getHeight() * 0.7f, Align.center)
                .addClickEvent(ButtonListener.create(() -> {
                    // click vào đây là disable btn_close đi để không bị click 2 lần
                    gBt_Close.setTouchable(Touchable.disabled);

                }, () -> {
                    // cho nay la nhan vao
                    close("");
                }), true);

        //popup_spin
        gPopup = UiGroup.img("lucky_spin1").parent(this).origin(Align.center).pos(getWidth() / 2, getHeight() / 2, Align.center);
        //light
        gLightOff = UiGroup.img("light_off").parent(gPopup).origin(Align.center).pos(gPopup.getWidth() / 2, gPopup.getHeight() / 2, Align.center);
        gLightOn = UiGroup.img("light_on").parent(gPopup).origin(Align.center).pos(gPopup.getWidth() / 2, gPopup.getHeight() / 2, Align.center);
        // gScroll is the part that rotates. The prize pieces are its children so they turn with
        // it, while the frame and lights stay still.
        gScroll = UiGroup.img("lucky_spin2").parent(gPopup).origin(Align.center).pos(gPopup.getWidth() / 2, gPopup.getHeight() / 2, Align.center);
        //BTN quay spin
        gBtScroll = UiGroup.img("arrow").parent(gPopup).origin(Align.center).pos(gPopup.getWidth() / 2, gPopup.getHeight() * 0.525f, Align.center);
        // Only the second callback starts a spin; RotaSpin itself ignores taps while a spin runs
        // or the cooldown is positive.
        gBtScroll.addClickEvent(ButtonListener.create(() -> {
        }, () -> {
            RotaSpin();
        }), true);
        createPiece();
        //createCountDown
        lbCountDownTime = UiBuilder.createLabelWithDefaultFont("", Color.WHITE, 1, getWidth() / 2, getHeight() * 0.2f, Align.center, this);

    }

    UiGroup gScroll;
    Label lbCountDownTime;
    List<PieceSpin> listPieceSpin;
    float endSpin;
    float resultSpin;

    /**
     * One prize slice of the wheel. Its index matches its position in listPieceSpin, which is how
     * checkSpinResult finds the prize.
     */
    public class PieceSpin extends UiGroup {
        private long countGift;
        int Index;
        Label lbCountGift;

        public PieceSpin(long countGift, Vector2 centre, float width, float height, float rotation, int index, UiGroup parent) {
            this.countGift = countGift;
            this.Index = index;

            // Width and height are passed swapped, so the piece's long side is the given height
            // (the wheel radius) and runs from the hub outward.
            setSize(height, width);
            // The midpoint of the right edge sits on the hub and is also the origin set below, so
            // the rotation swings the piece around the wheel centre like a spoke.
            setPosition(centre.x, centre.y, Align.right);

            lbCountGift = UiBuilder.createLabelWithDefaultFont("$" + this.countGift,
                    new Color(0.322f, 0.149f, 0.004f, 1), 0.7f, 0, 0, Align.top, this);
            lbCountGift.setPosition(getWidth() * 0.35f, getHeight() * 0.45f, Align.center);
            lbCountGift.setWrap(true);
            setOrigin(Align.right);
            setRotation(rotation);
            parent.addActor(this);

        }

        public long getCountGift() {
            return countGift;
        }
    }

    private void createPiece() {

        Vector2 centre = new Vector2(gScroll.getWidth() / 2, gScroll.getHeight() / 2);
        long startGift = 100;
        float rota = -90;
        for (int i = 0; i < 10; i++) {
            // Ten pieces worth 100, 150 up to 550, each 36 degrees further clockwise than the
            // last, starting at -90. For example, piece 3 is worth 250 and sits at -198 degrees.
            PieceSpin piece = new PieceSpin(startGift + i * 50, centre, gScroll.getWidth() * 0.2f, gScroll.getHeight() / 2, rota - i * 36, i, gScroll);
            listPieceSpin.add(piece);
        }

    }

    /**
     * Restarts the light blink as an endless loop that fades out and then in over t seconds each.
     * Clearing first keeps an older loop from running alongside; 0.2 s is used when a spin starts
     * and 0.5 s after the entrance animation.
     */
    private void lightAction(float t) {
        gLightOn.clearActions();
        SequenceAction seq = Actions.sequence(
                Actions.fadeOut(t),
                Actions.fadeIn(t)
        );
        gLightOn.addAction(Actions.forever(seq));
    }

    boolean isRotate = false;
    boolean waitUnlock = false;

    private void showTakeGift() {
        // Positions are reset on every call, because an earlier call with no ad ready may have
        // moved Claim to the centre.
        gBt_Claim.pos(popTakeGift.getWidth() * 0.3f, popTakeGift.getHeight() * 0.35f, Align.center);
        gBt_WatchVideo.setVisible(true);
        gBt_WatchVideo.pos(popTakeGift.getWidth() * 0.7f, popTakeGift.getHeight() * 0.35f, Align.center);
        //kiem tra video raeay khong
        if (!GameCore.instance.isAdReady()) {
            gBt_WatchVideo.setVisible(false);
            gBt_Claim.setPosition(popTakeGift.getWidth() * 0.5f, popTakeGift.getHeight() * 0.35f, Align.center);
        }
        lbCountTakeGift.setText("$" + MoneyFormat.format(countGift, 10000000000000L));
        popTakeGift.setVisible(true);

    }

    void RotaSpin() {
        // isRotate blocks a second spin while the wheel animation still runs.
        if (!isRotate) {

            if (countdownTime > 0) {
                return;
            }
            lightAction(0.2f);

            SoundManager.instance.play("sf_spingift_click");
            isRotate = true;
            waitUnlock = false;

            SoundManager.instance.play("sf_spingift_rot");

            // Starts the next 1800-second cooldown at once, both in countdownTime and in the
            // persistent timer. Setting waitUnlock to false lets onUpdate resume counting and
            // displaying it.
            countdownTime = 1800;
            gBt_Close.setVisible(false);
            gBtScroll.setTouchable(Touchable.disabled);
            spinDate.reset();
            spinDate.setDuration(countdownTime);

            time = 30;
            // The target is a random 7 to 15 full turns, reached in 4 seconds with a fast-to-slow
            // ease; for example, 9.25 turns is 3330 degrees.
            endSpin = GameUtils.randomFloat(7f, 15f) * 360f;

            gScroll.addAction(Actions.sequence(
                    Actions.rotateTo(endSpin, 4, Interpolation.fastSlow),

                    new Action() {
                        @Override
                        public boolean act(float v) {
                            // Folds the large end rotation back into one turn so the wheel keeps
                            // the same look with a small value. For example, 3330 degrees becomes
                            // 0.25 turn, or 90 degrees.
                            float angle = turnsToAngle(endSpin / 360);
                            gScroll.setRotation(angle);
                            resultSpin = angle;
                            //select giftday from list
                            checkSpinResult(resultSpin);
                            return true;
                        }
                    }

            ));

        }
    }

    void checkSpinResult(float res) {
        int Index = 0;

        // Maps the angle to a 36-degree slice, with slice 0 centred on 0 and wrapping past 342.
        // For example, 90 falls in (54, 90] and wins piece 2 worth 200, while 100 falls in (90,
        // 126] and wins piece 3.
        if ((res > 342 && res <= 360) || (res >= 0 && res <= 18)) {
            Index = 0;
        } else if (res > 18 && res <= 54) {
            Index = 1;
        } else if (res > 54 && res <= 90) {
            Index = 2;
        } else if (res > 90 && res <= 126) {
            Index = 3;
        } else if (res > 126 && res <= 162) {
            Index = 4;
        } else if (res > 162 && res <= 198) {
            Index = 5;
        } else if (res > 198 && res <= 234) {
            Index = 6;
        } else if (res > 234 && res <= 270) {
            Index = 7;
        } else if (res > 270 && res <= 306) {
            Index = 8;
        } else if (res > 306 && res <= 342) {
            Index = 9;
        }

        SoundManager.instance.play("sf_opengift");
        countGift = listPieceSpin.get(Index).countGift;

        showTakeGift();

        // Close returns and isRotate clears only here, so the popup cannot be closed before the
        // wheel stops.
        gBt_Close.setVisible(true);
        isRotate = false;

    }

    @Override
    public void close(String what_closed) {
        super.close(what_closed);

        // After the base close, the banner fades out over 0.2 s; only then does the sound play and
        // MenuHUD pop this popup.
        ActionUtils.fadeOutThen(lbBanner, 0.2f, new Action() {
            @Override
            public boolean act(float v) {
                SoundManager.instance.play("sf_spingift_close");
                menuHUD.popPopup();
                return true;
            }
        });
    }

    /**
     * Returns the countdown text as last displayed, which is empty once the cooldown has reached
     * zero.
     */
    public String getTime() {
        return lbCountDownTime.getText().toString();
    }

    @Override
    public void onActivation() {
        super.onActivation();

        // Collapses the wheel and close button and hides the banner so the entrance chain below
        // can grow and fade them back in.
        gBt_Close.setScale(0);
        lbBanner.setColor(1, 1, 1, 0);
        gPopup.setScale(0);

        gLightOn.clearActions();
        gLightOn.setColor(1, 1, 1, 0);
        // A running spin keeps its own countdown; otherwise the value is reloaded from the
        // persistent timer so it includes time that passed since the last activation.
        if (!isRotate) {
            countdownTime = spinDate.getDuration() - spinDate.getElapsed();
            waitUnlock = false;
        }

        setTouchable(Touchable.enabled);
        setVisible(true);
        if (gPopup == null) {
            return;
        }
        // The entrance runs in sequence: the wheel scales up in 0.3 s, the banner fades in, then
        // the close button scales up. Touch and the slow light blink are turned back on only at
        // the end.
        ActionUtils.scaleToThen(gPopup, 1, 1, 0.3f, Interpolation.linear, new Action() {
            @Override
            public boolean act(float v) {

                ActionUtils.fadeInThen(lbBanner, 0.3f, new Action() {
                    @Override
                    public boolean act(float v) {
                        ActionUtils.scaleToThen(gBt_Close, 1, 1, 0.3f, Interpolation.linear, new Action() {
                            @Override
                            public boolean act(float v) {
                                SoundManager.instance.play("sf_spingift_open");
                                gBt_Close.setTouchable(Touchable.enabled);
                                PopLuckySpin.this.setTouchable(Touchable.enabled);
                                lightAction(0.5f);
                                return true;
                            }
                        });

                        return true;
                    }
                });

                return true;
            }
        });
    }

    @Override
    public void onUpdate(float delta) {
        super.onUpdate(delta);
        // Once the countdown hits zero, waitUnlock stops all work here until RotaSpin clears it
        // for the next cooldown.
        if (!waitUnlock) {
            if (countdownTime > 0) {
                countdownTime -= delta;
                if (gBtScroll.isTouchable()) {
                    gBtScroll.setTouchable(Touchable.disabled);
                }
            } else {
                // Clamps the overshoot from the last frame's subtraction to exactly zero before
                // unlocking the spin button.
                countdownTime = 0;
                waitUnlock = true;
                if (!gBtScroll.isTouchable()) {
                    gBtScroll.setTouchable(Touchable.enabled);
                }
            }
            // The label refreshes on every countdown frame and once more at zero, where
            // FormatSeconds yields an empty string.
            lbCountDownTime.setText("" + FormatSeconds());
        }

    }

    String FormatSeconds() {
        float percent = countdownTime * 100 % 100;
        percent = (float) Math.floor(percent);
        // Splits the seconds by truncation, with hours wrapping at 24. For example, 3725.5 gives 5
        // s, 62.09 min mod 60 = 2 and 1.03 h, so "01:02:05", and 1800 gives "00:30:00".
        float seconds = countdownTime % 60;
        int sec = (int) (seconds);
        float minutes = (countdownTime / 60);
        int min = (int) (minutes % 60);
        float hours = (countdownTime / 60) / 60;
        int hrs = (int) (hours % 24);
        String res = String.format("%02d:%02d:%02d", hrs, min, sec);
        // At or below zero the result is an empty string, which blanks the timer text.
        if (countdownTime <= 0) {
            hrs = 0;
            min = 0;
            sec = 0;
            percent = 0;
            res = String.format("%02d:%02d:%02d", hrs, min, sec);
            res = "";

        }
        return res;
    }

    float turnsToAngle(float value) {

        // Keeps only the fractional part of the turn count and converts it to degrees, so 9.25
        // turns gives 90. For the positive targets RotaSpin uses, the result lies in [0, 360).
        float fraction = value - (int) value;
        return fraction * 360;
    }

}
