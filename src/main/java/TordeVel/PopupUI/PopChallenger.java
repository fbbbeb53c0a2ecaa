/*
 * Builds a challenge popup that lists one ChallengeBox per quest in a vertically scrolling table
 * and plays a short gift-reveal overlay when a reward is taken. The constructor builds the framed
 * panel, close button and scroll list first, then the countdown label, and then the hidden gift
 * overlay, so each later piece is added above the earlier ones. onActivation starts the panel and
 * close button at scale zero, refreshes every box, and grows them in turn. takeGift credits the
 * money through the owning MenuHUD, shows the overlay for two seconds, and then restores the close
 * button.
 */
package TordeVel.PopupUI;

import CalmeVo.ActionUtils;
import CalmeVo.ButtonListener;
import CalmeVo.FontRegistry;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import TordeVel.MenuHUD;

import app.assets.GameAssets;
import app.tracking.SoundManager;
import app.game.data.GameDataManager;

import data.GameData;

import timer.DayTimer;

import game.hud.ChallengeBox;
import game.hud.DailyGiftBox;

import util.MoneyFormat;

import quest.Quest;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class PopChallenger extends PopupUI {
    Image             imIconTakeGift;
    Label             lbCountTakeGift;
    private Table tableXuAchieve;
    private Table             tableItemShopStarAchieve;
    private ScrollPane scrollXuAchieve;
    private ScrollPane        scrollStarAchieve;
    private UiGroup           gscrollStarAchieve;
    private ArrayList<ChallengeBox> listBlockAchieveXu;
    private ArrayList<ChallengeBox> listBlockAchieveStar;
    boolean isOpenGift = false;
    boolean waitUnlock = false;
    PopupUI  popTakeGift;
    MenuHUD  menuHUD;
    DayTimer dateGift;
    Array<DailyGiftBox> listGift;
    float    timeDailyGift;
    Label    lbCountTime;
    long     countGift;

    public PopChallenger(UiGroup gparent, float width, float height, int align, MenuHUD menuHUD) {
        super(gparent, width, height, align);
        this.menuHUD = menuHUD;
        dateGift = GameData.PlayerStore.getDayTimer(2);
        listGift = new Array<>();
        // Seconds or ticks left on the gift timer at construction, in the timer's own units; a
        // duration of 100 with 40 elapsed gives 60.
        timeDailyGift = dateGift.getDuration() - dateGift.getElapsed();
        createUI();
        // Added to this popup after createUI, so the label draws above the framed panel.
        lbCountTime = UiBuilder.createLabelWithDefaultFont("", Color.WHITE, 1, this.getWidth() * 0.5f, this.getHeight() * 0.1f, Align.center, this);
        // Built last so the overlay is the topmost child and covers the panel and label while
        // visible.
        createPopTake();
    }

    private void createPopTake() {
        // The anonymous subclass only forwards onRender to the base class.
        popTakeGift = new PopupUI() {

            @Override
            public void onRender() {
                super.onRender();
            }
        };
        // The overlay takes the full size of this popup and is centred in it, so it hides the list
        // behind it.
        popTakeGift.createNone_Popup(this, this.getWidth(), this.getHeight(), Align.center);
        // The starting text is replaced by showTakeGift before the overlay is ever made visible.
        lbCountTakeGift = UiBuilder.addLabel("$" + MoneyFormat.format(100000, 10000000000l), Color.WHITE, 3.0f, popTakeGift.getWidth() / 2, popTakeGift.getHeight() * 0.65f, Align.center, popTakeGift, FontRegistry.instance.fontMoney);
        imIconTakeGift = UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("lucky_money_sm_2"), popTakeGift);
        // setSize keeps the bottom-left corner, so the 2.5x enlarged image is re-centred on the
        // next line.
        imIconTakeGift.setSize(imIconTakeGift.getWidth() * 2.5f, imIconTakeGift.getHeight() * 2.5f);
        imIconTakeGift.setPosition(popTakeGift.getWidth() / 2, popTakeGift.getHeight() / 2, Align.center);
        popTakeGift.setVisible(false);
    }

    private void createUI() {
        // A centre origin makes the scale-from-zero animation in onActivation grow the panel from
        // its middle.
        gPopup = UiGroup.img("popup_challenge").parent(this).origin(Align.center).pos(this.getWidth() / 2, this.getHeight() / 2, Align.center);
        UiBuilder.addImageAtNaturalSize(GameAssets.loadRegion("txt_challenge"), gPopup.getWidth() / 2, gPopup.getHeight() * 0.97f, Align.top, gPopup);
        // Placed with its centre on the panel's right edge at 88% height, so the button straddles
        // the corner.
        gBt_Close = UiGroup.img("btn_quit_challen").origin(Align.center)
            .addParent(gPopup)
            .pos(gPopup.getWidth(), gPopup.getHeight() * 0.88f, Align.center)
            .addClickEvent(ButtonListener.create(() -> gBt_Close.setTouchable(Touchable.disabled), () -> close("")), true);

        // Must run after gPopup exists, because the scroll group is added to it and sized from it.
        creatScrollBlock();
    }

    private void showTakeGift() {
        SoundManager.instance.play("sf_opengift");
        // countGift was set by takeGift just before this runs.
        lbCountTakeGift.setText("$" + MoneyFormat.format(countGift, 10000000000000L));
        popTakeGift.setVisible(true);
    }

    /**
     * Only the star list is ever filled, so this refreshes every quest box; animate is passed
     * straight to each box.
     */
    public void checkAllBlockAchive(boolean animate) {
        for (int i = 0; i < listBlockAchieveStar.size(); i++) {
            listBlockAchieveStar.get(i).refresh(animate);
        }
    }

    @Override
    public void close(String by) {
        super.close(by);
        SoundManager.instance.play("sf_spingift_close");
        // The HUD's popup stack is popped after the base close has run.
        menuHUD.popPopup();
    }

    void creatScrollBlock() {
        // A fresh list each call, holding one box per quest in quest order.
        listBlockAchieveStar = new ArrayList<ChallengeBox>();

        gscrollStarAchieve = new UiGroup();
        gPopup.addActor(gscrollStarAchieve);
        // The scroll area covers 87% of the panel width and 75% of its height, sitting 5% above
        // the panel's bottom.
        gscrollStarAchieve.setSize(gPopup.getWidth() * 0.87f, gPopup.getHeight() * 0.75f);
        gscrollStarAchieve.setPosition(gPopup.getWidth() / 2, gPopup.getHeight() * 0.05f, Align.bottom);

        tableItemShopStarAchieve = new Table();
        tableItemShopStarAchieve.setSize(gscrollStarAchieve.getWidth(), gscrollStarAchieve.getHeight());
        tableItemShopStarAchieve.align(Align.bottomLeft);
        scrollStarAchieve = UiBuilder.createScrollPane(tableItemShopStarAchieve, gscrollStarAchieve.getWidth() / 2, gscrollStarAchieve.getHeight() / 2, Align.center, gscrollStarAchieve.getWidth(), gscrollStarAchieve.getHeight(), gscrollStarAchieve);
        // Horizontal scrolling is off and vertical is on, so the list moves only up and down.
        scrollStarAchieve.setScrollingDisabled(true, false);
        scrollStarAchieve.setOrigin(Align.center);
        ArrayList<Quest> quests = GameDataManager.instance.getProgress().getQuests();
        for (int i = 0; i < quests.size(); i++) {

            ChallengeBox box = new ChallengeBox(this, quests.get(i));

            listBlockAchieveStar.add(box);
            // Each box gets its own row, with gaps of 10% of its height above and 25% below.
            tableItemShopStarAchieve.add(box).expandX().padTop(box.getHeight() * 0.1f).padBottom(box.getHeight() * 0.25f);
            tableItemShopStarAchieve.row();
        }
    }

    @Override
    public void onActivation() {
        super.onActivation();

        // Runs before the boxes refresh, so they read progress after the day check.
        GameDataManager.instance.getProgress().checkNewDay();
        gBt_Close.setVisible(true);
        // Both the panel and the button start at scale zero and become visible only as the
        // animations below grow them.
        gBt_Close.setScale(0);
        gPopup.setScale(0);
        setTouchable(Touchable.enabled);
        setVisible(true);
        checkAllBlockAchive(false);
        if (gPopup == null) return;
        SoundManager.instance.play("sf_spingift_open");

        // Chained animations: the panel grows to full size over 0.3s, and only then does the close
        // button grow over another 0.3s and become touchable again.
        ActionUtils.scaleToThen(gPopup, 1, 1, 0.3f, Interpolation.linear, new Action() {
            @Override
            public boolean act(float delta) {
                ActionUtils.scaleToThen(gBt_Close, 1, 1, 0.3f, Interpolation.linear, new Action() {
                    @Override
                    public boolean act(float delta) {
                        gBt_Close.setTouchable(Touchable.enabled);
                        setTouchable(Touchable.enabled);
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
    }

    /**
     * The money is added at once; only the overlay is delayed.
     */
    public void takeGift(long amount) {
        this.countGift = amount;
        menuHUD.addPlayerMoney(amount);
        gBt_Close.setVisible(false);
        // The first step runs immediately and shows the overlay. After a 2-second delay, the last
        // step hides it and brings the close button back.
        this.addAction(new SequenceAction(new Action() {
            @Override
            public boolean act(float delta) {
                showTakeGift();
                return true;
            }
        }, Actions.delay(2), new Action() {
            @Override
            public boolean act(float delta) {
                popTakeGift.setVisible(false);
                isOpenGift = false;
                gBt_Close.setVisible(true);
                return true;
            }
        }));

    }

}
