/*
 * Builds and drives the in-game overlay of a blackjack table: the money and level bar with
 * settings and city buttons, the stand, hit, double and split row, deal and cancel, insurance, a
 * scrolling strip of chips, and an end-of-round layer with spine animations. Setup runs in two
 * stages: init_Hud creates the container groups and hands over to the game state, then
 * init_HudEvent fills those groups with buttons wired to the game state's listeners. Popups are
 * built by reflection on first use, cached per PopupType and shown one at a time through a stack.
 * That stack is advanced from update() each frame, which also animates the money label and the
 * chip pointer. gameState must be set through setGameState before init_Hud, which passes it on and
 * calls it.
 */
package TordeVel;

import CalmeVo.ActionUtils;
import CalmeVo.ButtonListener;
import CalmeVo.FontRegistry;
import CalmeVo.GameUtils;
import CalmeVo.data.GNode;
import CalmeVo.ui.TextButton;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import GameState.GSGame;

import TordeVel.PopupUI.PopCityTable;
import TordeVel.PopupUI.PopGiftChips;
import TordeVel.PopupUI.PopLevelUp;
import TordeVel.PopupUI.PopSetting;
import TordeVel.PopupUI.PopupUI;

import MVC.Controller.GameMaster;

import app.assets.GameAssets;
import app.tracking.SoundManager;
import app.game.data.GameDataManager;

import blackjack.ChipActor;
import blackjack.ChipValue;
import blackjack.GameBoard;
import blackjack.HintBlinkGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.Viewport;

import util.MoneyFormat;
import com.badlogic.gdx.Gdx;
import data.GameData;
import quest.QuestReward;
import quest.QuestSlot;
import spine.SpineActor;
import widgets.LevelBar;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Widgets are kept in fields so the game state can toggle them through the public show and hide
 * methods; most of them stay null until init_Hud and init_HudEvent have run, so those methods must
 * not be called earlier.
 */
public class GameHUD extends HUD {
    private GSGame gameState;
    /**
     * Empty until load_Asset stores the name of the theme texture it queued; reloadThemeGame
     * unloads the name held here before replacing it, so the field must keep naming the texture
     * that is currently tracked.
     */
    private String nameAtlas_Theme = "";

    protected UiGroup gAllButton_Play;
    protected UiGroup gButton_Option;
    protected UiGroup gDeal_Bet;
    protected UiGroup gInsurance;
    protected UiGroup gBet_Option;
    UiGroup gBtHint, bt_AutoDel,
            bt_AutoDeal_Stop, gBt_Citys, gBt_PauseSetting;
    UiGroup gInterface, gMoneyLevel;
    TextButton gBt_StarLevel, gBt_MoreMoney;
    Image im_BarLong;
    Label lb_MyMoney;
    LevelBar level_Bar;
    protected ScrollPane scroll_chips;
    /**
     * The amount currently drawn on lb_MyMoney. It can trail the stored balance while the count-up
     * runs, and setText_Money(String) compares the two to decide whether to animate.
     */
    long play_money = 0;
    protected Table table_chips;
    /**
     * Asset names loaded as spine nodes in load_Asset and picked by index in
     * createPopupEventOover, so the order here must match the ID given for each StateOver there
     * (index 0 for WIN through 6 for NO_INSURANCE).
     */
    String[] dataSpineEventOver = new String[]{"Win", "Bust", "dealer wins", "push", "blackjack", "insurance win", "insurance lost"};

    /**
     * Count-up state for the money label: time is seconds since the count started, and
     * accelerationTime is its length, so the count runs for about one second.
     */
    float time = 0;
    float accelerationTime = 1f;
    long start_Money;
    long end_Money;
    boolean start_SetTextMoney;
    /**
     * Pointer bob: yPointer_Action moves 2 units per frame in direction yPointer_Action_Dir and
     * flips near plus or minus half the pointer height; the value is read through
     * getyPointer_Action.
     */
    int yPointer_Action_Dir = 1;
    float yPointer_Action = 0;
    float pointerRegionHeight;
    protected UiGroup gBt_Deal, gBt_CancelDeal, gBt_Stand, gBt_Hit, gBt_Plit, gBt_Double, gBt_Insurance, gBt_CancelInsur;
    /**
     * Set by UnlockNewCity and cleared when the city popup closes or a new theme is applied;
     * hidePopupCityTable reads it to decide whether the bars are reset.
     */
    boolean isUnlockNewCity = false;


    /**
     * Each constant names the PopupUI subclass to build. getPopup calls the constructor taking
     * (GameHUD, int, UiGroup, float, float, Vector2) by reflection, so each listed class must
     * declare exactly that constructor or getPopup throws.
     */
    public enum PopupType {
        POPSETTING(PopSetting.class),
        POPGIFT(PopGiftChips.class),
        POPLEVELUP(PopLevelUp.class),
        PopCityTable(PopCityTable.class);

        private final Class<? extends PopupUI> popupClass;

        PopupType(Class<? extends PopupUI> popupClass) {
            this.popupClass = popupClass;
        }
    }

    /**
     * One instance per PopupType, created on first request and reused afterwards, so a popup keeps
     * its fields between showings.
     */
    private final ObjectMap<PopupType, PopupUI> popupCache = new ObjectMap<PopupType, PopupUI>();

    // active popups; the top one receives the updates
    private final Array<PopupUI> popupStack = new Array<PopupUI>();

    /**
     * Pending requests that update() handles on the next frame instead of at once: popPopup() sets
     * the flag, while pushState and setPopup set nextPopupToPush.
     */
    private boolean popPopup;
    private PopupUI nextPopupToPush;

    // game event over ----------
    protected Label lbPopup;
    protected UiGroup gPopup;
    protected UiGroup gMoneyWin;
    protected Label lbMoneyWin;
    Label lbInsurance_value;
    /**
     * Filled by createPopupEventOover with one hidden spine per end-of-round state; showSpineEvent
     * picks one from here.
     */
    ObjectMap<GameMaster.StateOver, SpineActor> spineEvent = new ObjectMap<GameMaster.StateOver, SpineActor>();

    /**
     * The theme texture name given to HUD is built the same way load_Asset builds nameAtlas_Theme,
     * so both refer to the current chip theme at the time of the call.
     */
    public GameHUD(Batch batch, Viewport viewport) {
        super(batch, viewport, "ui_theme_" + GameDataManager.instance.getCurrentThemeChips());
    }

    /**
     * Only one popup is shown at a time: while the stack is non-empty this returns early and
     * leaves nextPopupToPush set, so update() retries the queued popup every frame until the current
     * one is popped.
     */
    private void activatePopup(PopupUI popup) {
        if (popupStack.size > 0) return;
        // push it to stack
        gGame().pauseUpdate(true);
        // The popup goes on the stack and is activated right away; buttons that call this method
        // directly skip the queue in update().
        popupStack.add(popup);
        popupStack.peek().onActivation();
        // Clearing the queue entry stops update() from pushing the same popup again on the next
        // frame.
        nextPopupToPush = null;
    }

    /**
     * Builds the top bar inside gInterface. The label starts at the stored balance with no
     * count-up. Several buttons are placed relative to gAllButton_Play, gDeal_Bet and gBtHint, so
     * init_Hud must have created those groups first.
     */
    private void creatInterface(ButtonListener btMoreMoney) {
        play_money = GameData.PlayerStore.getLong("Player");

        gMoneyLevel = new UiGroup().parent(gInterface);

        im_BarLong = UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("ui_bar_long"), gMoneyLevel);
        // The bar group takes the natural size of the long bar image and sits at the left edge,
        // 40% up the interface strip.
        gMoneyLevel.size(im_BarLong.getWidth(), im_BarLong.getHeight()).pos(0, gInterface.getHeight() * 0.4f, Align.left);
        im_BarLong.setPosition(0, 0);

        lb_MyMoney = UiBuilder.createCenteredBoundLabelWithFont("0", false, Color.WHITE,
                0.8f, gMoneyLevel.getWidth() / 2, gMoneyLevel.getHeight() / 2, Align.center, gMoneyLevel.getWidth() * 0.75f, gMoneyLevel.getHeight() * 0.9f,
                gMoneyLevel, FontRegistry.instance.fontNumber);

        gBt_StarLevel = UiGroup.textBt("ui_star_lv", "0", false, Color.BROWN, 1f, 1, FontRegistry.instance.fontNumberLevel);
        gBt_StarLevel.parent(gMoneyLevel).pos(0, gMoneyLevel.getHeight() * 0.55f, Align.center);
        gBt_StarLevel.label.setPosition(gBt_StarLevel.getWidth() / 2, gBt_StarLevel.getHeight() * 0.45f, Align.center);

        lb_MyMoney.setText(MoneyFormat.format(play_money,
                1000000000000L) + "");
        // Each money text change is followed by fitLabelText so that long amounts are scaled to
        // fit the label bounds; the same pair recurs wherever the label is set.
        UiBuilder.fitLabelText(lb_MyMoney, lb_MyMoney.getText() + "", 0.8f, true);

        gBt_MoreMoney = UiGroup.textBt("btn_more", "", false);
        gBt_MoreMoney.parent(gMoneyLevel).pos(gMoneyLevel.getWidth() * 0.97f, gMoneyLevel.getHeight() / 2, Align.center).addClickEvent(btMoreMoney, true);
        gBt_MoreMoney.setVisible(false);
        level_Bar = new LevelBar("ui_bar_lv_bg", "ui_bar_lv_fill");
        gMoneyLevel.addActor(level_Bar);
        level_Bar.setPosition(gMoneyLevel.getWidth() / 2, -gMoneyLevel.getHeight() * 0.05f, Align.top);

        // The settings popup opens only when the game layer has no running actions, so it cannot
        // appear in the middle of an animation or during the delay queued by UnlockNewCity.
        ButtonListener btSetting = ButtonListener.create(() -> {
        }, () -> {
            if (gGame().getActions().size == 0)
                activatePopup(getPopup(PopupType.POPSETTING));
        });

        gBt_PauseSetting = UiGroup.img("btn_settings").addParent(gInterface).pos(gInterface.getWidth(), gInterface.getHeight() * 0.4f, Align.right)
                .origin(Align.center).addClickEvent(btSetting, true);

        ButtonListener BtCitys = ButtonListener.create(() -> {
        }, () -> {
            if (gGame().getActions().size == 0) {
                // Touch is disabled around activation and enabled again in the same call, so input
                // always ends up enabled once the popup is on the stack.
                gUI().setTouchable(Touchable.disabled);
                activatePopup(getPopup(PopupType.PopCityTable));
                gUI().setTouchable(Touchable.enabled);
            }

        });

        ButtonListener btHint = ButtonListener.create(() -> {
        }, () -> {
        });

        // The city button sits just left of the settings button: its bottom-right corner is half a
        // settings-button width left of that button's x, at the same y.
        gBt_Citys = UiGroup.img("btn_citys").addParent(gInterface).pos(gBt_PauseSetting.getX() - gBt_PauseSetting.getWidth() / 2, gBt_PauseSetting.getY(), Align.bottomRight)
                .origin(Align.center).addClickEvent(BtCitys, true);

        gBtHint = UiGroup.img("btn_hint").addParent(gAllButton_Play)
                .pos(getScr_W() * 0.98f, getScr_H() * 0.25f, Align.right).origin(Align.center).addClickEvent(btHint, true);
        // Starts hidden; showBtHint controls it.
        gBtHint.setVisible(false);

        ButtonListener autoDeal_Stop = ButtonListener.create(() -> {
        }, () -> {
            // Clears the auto-deal flag first, then syncs both auto-deal buttons from it through
            // showBtAutoDeal.
            gameState.setDO_AUTODEAL(false);
            showBtAutoDeal(gameState.isDO_AUTODEAL());
        });

        ButtonListener autoDeal = ButtonListener.create(() -> {
        }, () -> {
            gameState.AutoDeal();
        });

        // The stop button is stacked above the hint button, centred on it and 1.5 button heights
        // higher.
        bt_AutoDeal_Stop = UiGroup.img("btn_autodeal_stop").addParent(gAllButton_Play)
                .pos(gBtHint.getX() + gBtHint.getWidth() / 2, gBtHint.getY() + gBtHint.getHeight() * 1.5f, Align.bottom).origin(Align.center)
                .addClickEvent(autoDeal_Stop, true);

        // The caption wraps inside a box two button-heights tall that rests on top of the button,
        // and it ignores touch so it does not take the button's clicks.
        Label lb = UiBuilder.createLabelWithDefaultFont("Stop Auto Deal", Color.WHITE,
                0.6f, bt_AutoDeal_Stop.getWidth() / 2, bt_AutoDeal_Stop.getHeight(), Align.bottom, bt_AutoDeal_Stop);
        lb.setWrap(true);
        lb.setSize(bt_AutoDeal_Stop.getWidth(), bt_AutoDeal_Stop.getHeight()*2f);
        lb.setPosition(bt_AutoDeal_Stop.getWidth() / 2, bt_AutoDeal_Stop.getHeight(), Align.bottom);
        lb.setTouchable(Touchable.disabled);

        // Placed to the right of the deal group, at 65% of that group's height.
        bt_AutoDel = UiGroup.img("btn_autodeal").addParent(gAllButton_Play)
                .pos(gDeal_Bet.getX() + gDeal_Bet.getWidth() * 1.f, gDeal_Bet.getY() + gDeal_Bet.getHeight() * 0.65f, Align.left)
                .origin(Align.center).addClickEvent(autoDeal, true);

        lb = UiBuilder.createLabelWithDefaultFont("Auto Deal", Color.WHITE,
                0.6f, bt_AutoDel.getWidth() / 2, bt_AutoDel.getHeight(), Align.bottom, bt_AutoDel);
        lb.setWrap(true);
        lb.setSize(bt_AutoDel.getWidth(), bt_AutoDel.getHeight()*2f);
        lb.setPosition(bt_AutoDel.getWidth() / 2, bt_AutoDel.getHeight(), Align.bottom);
        lb.setTouchable(Touchable.disabled);

        // Both auto-deal buttons start hidden; ValueBet and showBtAutoDeal decide which one
        // appears.
        bt_AutoDel.setVisible(false);
        bt_AutoDeal_Stop.setVisible(false);

    }

    /**
     * ID indexes dataSpineEventOver; each spine is centred in the overlay at 55% of its height and
     * stays hidden until showSpineEvent picks it.
     */
    private void creatSpineEvent(GameMaster.StateOver stateOver, int ID) {
        SpineActor spine = new SpineActor(dataSpineEventOver[ID], gPopup.getWidth() / 2,
                gPopup.getHeight() * 0.55f, Align.center, gPopup);
        spineEvent.put(stateOver, spine);
        spine.setVisible(false);
    }

    /**
     * Fills the end-of-round overlay; gPopup must already exist from init_Hud. lbPopup is the text
     * fallback for a state with no spine.
     */
    private void createPopupEventOover() {
        creatSpineEvent(GameMaster.StateOver.WIN, 0);
        creatSpineEvent(GameMaster.StateOver.BUST, 1);
        creatSpineEvent(GameMaster.StateOver.DEALERWIN, 2);
        creatSpineEvent(GameMaster.StateOver.DRAW, 3);
        creatSpineEvent(GameMaster.StateOver.WINACE, 4);
        creatSpineEvent(GameMaster.StateOver.INSURANCE, 5);
        creatSpineEvent(GameMaster.StateOver.NO_INSURANCE, 6);

        lbPopup = UiBuilder.createLabelWithDefaultFont("Popup", Color.YELLOW, 2, gPopup.getWidth() / 2,
                gPopup.getHeight() / 2, Align.center, gPopup);
        lbPopup.setPosition(gPopup.getWidth() / 2, gPopup.getHeight() * 0.65f, Align.center);

        // Screen coordinates are used here because gPopup is screen-sized and anchored at the
        // origin, so its local space matches the screen.
        gMoneyWin = UiGroup.newGroup().size(getScr_W() * 0.25f, getScr_H() * 0.15f)
                .parent(gPopup).pos(getScr_W() / 2, getScr_H() * 0.65f, Align.center);

        UiBuilder.createLabelWithDefaultFont("Won", Color.WHITE, 1, gMoneyWin.getWidth() / 2,
                gMoneyWin.getHeight(), Align.top, gMoneyWin);

        // Placeholder text; showPopupMoneyWin replaces it with the round payout.
        lbMoneyWin = UiBuilder.createLabelWithDefaultFont("00000", Color.GREEN, 1, gMoneyWin.getWidth() / 2,
                gMoneyWin.getHeight(), Align.top, gMoneyWin);
        lbMoneyWin.setPosition(gMoneyWin.getWidth() / 2, gMoneyWin.getHeight() * 0.65f, Align.center);
        gMoneyWin.setVisible(false);

        // Hides the insurance amount that init_Hud created.
        visibleValueInsurance(false, 0);
    }

    private PopupUI getPopup(PopupType popupType) {
        // Default popup geometry: the full screen, centred on the middle of the screen.
        return getPopup(popupType, gUI(), getScr_W(), getScr_H(), new Vector2(getScr_W() / 2, getScr_H() * 0.5f), Align.center);
    }

    private PopupUI getPopup(PopupType popupType, UiGroup gUI, float width, float height, Vector2 pos, int align) {
        PopupUI popup = popupCache.get(popupType);
        // Lazy creation: the popup is built only the first time this type is asked for, and the
        // cache returns it on every later call.
        if (popup == null) { // Init when used and cache it.
            Object[] args = {this, align, gUI, width, height, pos};
            try {
                popup = popupType.popupClass.getConstructor(GameHUD.class, int.class, UiGroup.class,
                        float.class, float.class, Vector2.class)
                        .newInstance(args);
                popupCache.put(popupType, popup);
                // The popup is cached before the game state gets to configure it, so it is stored
                // even if that step throws.
                checkInitPopup(popupType, popup);
            } catch (Exception e) {
                // Any reflection failure, such as a missing constructor or an exception inside it,
                // is rethrown as a GdxRuntimeException naming the popup type.
                throw new GdxRuntimeException("Could not create Popup " + popupType + " >> " + e);
            }
        }
        return popup;
    }

    public void checkInitPopup(PopupType popupType, PopupUI popup) {
        // Skipped while no game state is set; a popup first created in that window is cached
        // without this setup.
        if (gameState != null)
            gameState.checkInitPopup(popupType, popup);
    }

    private void runActionChipsPointer() {
        // Does nothing until creatChip_Bet has set the pointer height and chips have been added to
        // the table.
        if (pointerRegionHeight == 0) return;
        if (table_chips == null || table_chips.getChildren().size <= 0) return;
        // The flip is checked before the step, so the value overshoots by one step: with a height
        // of 20 it climbs 0, 2, … 12, turns, falls to -12 and turns again. It moves per frame, not
        // per second.
        if (yPointer_Action_Dir == 1 && yPointer_Action > pointerRegionHeight / 2 ||
                yPointer_Action_Dir == -1 && yPointer_Action < -pointerRegionHeight / 2)
            yPointer_Action_Dir = -yPointer_Action_Dir;
        yPointer_Action += 2 * yPointer_Action_Dir;
    }

    private void run_SetTextMoney(float delta) {
        // The fraction elapsed is applied before time advances, so the first frame shows
        // smoothLerp at 0. With delta 0.25, the fractions are 0, 0.25, 0.5, 0.75 and 1.
        play_money = (long) GameUtils.smoothLerp(start_Money, end_Money, time / accelerationTime);
        lb_MyMoney.setText(MoneyFormat.format(play_money,
                1000000000000L) + "");
        UiBuilder.fitLabelText(lb_MyMoney, lb_MyMoney.getText() + "", 0.8f, true);
        time += delta;
        // Reaching the target or running out of time snaps the label to the exact end value and
        // stops the count, so rounding in the lerp never leaves a wrong final amount.
        if (play_money == end_Money || time >= accelerationTime) {
            play_money = end_Money;
            lb_MyMoney.setText(MoneyFormat.format(play_money,
                    1000000000000L) + "");
            UiBuilder.fitLabelText(lb_MyMoney, lb_MyMoney.getText() + "", 0.8f, true);
            start_SetTextMoney = false;
        }
    }

    /**
     * num selects the row layout: 2 shows Stand and Hit only, 3 lays out up to four buttons from
     * the split and double flags, and -1 shows Double without Split. Layouts that lack a button
     * delegate to a simpler case. Any other num moves and hides nothing.
     */
    private void showGOptionPlay(boolean isSHow, int num, boolean isSplit, boolean isDouble) {
        switch (num) {
            case 2 -> {
                gBt_Plit.setVisible(false);
                gBt_Double.setVisible(false);
                gBt_Stand.pos(gButton_Option.getWidth() * 0.45f, gButton_Option.getHeight() / 2, Align.right);
                gBt_Hit.pos(gButton_Option.getWidth() * 0.55f, gButton_Option.getHeight() / 2, Align.left);
            }
            case 3 -> {
                gBt_Double.setVisible(isDouble);
                gBt_Plit.setVisible(isSplit);

                if (isSplit && isDouble) {
                    // Split and Double meet at the centre with a 4% gap; Stand is placed 2% left
                    // of Split and Hit 2% right of Double's right edge.
                    gBt_Plit.pos(gButton_Option.getWidth() * 0.48f, gButton_Option.getHeight() / 2, Align.right);
                    gBt_Double.pos(gButton_Option.getWidth() * 0.52f, gButton_Option.getHeight() / 2, Align.left);
                    gBt_Stand.pos(gBt_Plit.getX() - gButton_Option.getWidth() * 0.02f, gButton_Option.getHeight() / 2, Align.right);
                    gBt_Hit.pos(gBt_Double.getX() + gBt_Double.getWidth() + gButton_Option.getWidth() * 0.02f, gButton_Option.getHeight() / 2, Align.left);
                } else if (!isSplit && isDouble) {
                    showGOptionPlay(isSHow, -1, false, true);
                } else if (isSplit && !isDouble) {
                    // The spacing uses Double's width as its unit even though Double is hidden in
                    // this layout.
                    gBt_Stand.pos(gButton_Option.getWidth() * 0.5f - gBt_Double.getWidth() * 0.6f, gButton_Option.getHeight() / 2, Align.right);
                    gBt_Plit.pos(gButton_Option.getWidth() * 0.5f, gButton_Option.getHeight() / 2, Align.center);
                    gBt_Hit.pos(gButton_Option.getWidth() * 0.5f + gBt_Double.getWidth() * 0.6f, gButton_Option.getHeight() / 2, Align.left);
                } else {
                    showGOptionPlay(isSHow, 2, false, false);
                }

            }
            case -1 -> {
                gBt_Double.setVisible(isDouble);
                gBt_Plit.setVisible(false);
                if (!isDouble) {
                    showGOptionPlay(isSHow, 2, false, false);
                } else {
                    gBt_Stand.pos(gButton_Option.getWidth() * 0.5f - gBt_Double.getWidth() * 0.6f, gButton_Option.getHeight() / 2, Align.right);
                    gBt_Double.pos(gButton_Option.getWidth() * 0.5f, gButton_Option.getHeight() / 2, Align.center);
                    gBt_Hit.pos(gButton_Option.getWidth() * 0.5f + gBt_Double.getWidth() * 0.6f, gButton_Option.getHeight() / 2, Align.left);

                }
            }
        }
    }


    /**
     * Builds the container groups in screen terms. gameState must already be set, because both
     * hint-blink groups receive it and initHUD_Event is called at the end.
     */
    @Override
    public void init_Hud() {
        // The bet bar's top sits at y = 100, which leaves most of it below the screen.
        // hidePopup_Reset slides it up to a bottom of 100, and hideBets_Bar slides its top down to
        // 0.
        gBet_Option = UiGroup.newGroup().size(getScr_W(), getScr_H() * 0.2f)
                .parent(gUI())
                .pos(getScr_W() * 0.5f, 100, Align.top);
        gBet_Option.setVisible(false);
        // The interface strip starts with its bottom at the top edge of the screen, fully
        // off-screen; showInterFace slides it down, and showPopup_Reset pushes it back up.
        gInterface = UiGroup.newGroup().size(getScr_W() * 0.9f, getScr_H() * 0.07f)
                .parent(gUI()).pos(getScr_W() * 0.5f, getScr_H(), Align.bottom);

        // A zero-size group at the origin, so its children are positioned in screen coordinates.
        gAllButton_Play = UiGroup.newGroup().size(0, 0)
                .parent(gUI()).pos(0, 0, Align.bottomLeft);
        gButton_Option = new HintBlinkGroup(gameState).size(getScr_W() * 0.95f, getScr_H() * 0.2f)
                .parent(gAllButton_Play).pos(getScr_W() * 0.5f, 100, Align.bottom);
        gDeal_Bet = UiGroup.newGroup().size(getScr_W() * 0.5f, getScr_H() * 0.2f)
                .parent(gAllButton_Play).pos(getScr_W() * 0.5f, getScr_H() * 0.25f, Align.bottom);
        gDeal_Bet.setVisible(false);
        gInsurance = new HintBlinkGroup(gameState).size(getScr_W() * 0.8f, getScr_H() * 0.2f)
                .parent(gAllButton_Play).pos(getScr_W() * 0.5f, 100, Align.bottom);
        gInsurance.setVisible(false);

        lbInsurance_value = UiBuilder.addLabel("", Color.WHITE, 0.75f, 0, 0,
                Align.center, gUI(), FontRegistry.instance.fontNumber);
        lbInsurance_value.setPosition(getScr_W() * 0.88f, getScr_H() * 0.63f, Align.center);

        // A full-screen layer for end-of-round results, hidden until showPopup.
        gPopup = UiGroup.img((int) getScr_W(), (int) getScr_H()).parent(gUI()).pos(0, 0, Align.bottomLeft);
        gPopup.setVisible(false);
        gameState.initHUD_Event();
    }

    /**
     * Called with the game state's listeners once init_Hud has built the groups. The starting
     * positions of Stand, Double and Hit are replaced by showGOptionPlay whenever showOptionPlay
     * lays out the row.
     */
    public void init_HudEvent(ButtonListener btStand, ButtonListener btDouble,
                              ButtonListener btHit, ButtonListener btBet,
                              ButtonListener btCancel, ButtonListener btPlit,
                              ButtonListener btInsurance, ButtonListener btCancelIns, ButtonListener btMoreMoney) {

        gBt_Stand = UiGroup.textBt("btn_red", "STAND", false, Color.WHITE, 1f, 0.9f)
                .addParent(gButton_Option).pos(gButton_Option.getWidth() * 0.05f, gButton_Option.getHeight() / 2, Align.left).addClickEvent(btStand, true);

        gBt_Double = UiGroup.textBt("btn_ppl", "DOUBLE", false, Color.WHITE, 1f, 0.9f)
                .addParent(gButton_Option).pos(gButton_Option.getWidth() * 0.5f, gButton_Option.getHeight() / 2, Align.center)
                .addClickEvent(btDouble, true);

        gBt_Hit = UiGroup.textBt("btn_grn", "HIT", false, Color.WHITE, 1f, 0.9f)
                .addParent(gButton_Option).pos(gButton_Option.getWidth() * 0.95f, gButton_Option.getHeight() / 2, Align.right)
                .addClickEvent(btHit, true);

        gBt_Plit = UiGroup.textBt("btn_yel", "SPLIT", false, Color.WHITE, 1f, 0.9f)
                .addParent(gButton_Option).pos(gButton_Option.getWidth() * 0.95f, gButton_Option.getHeight() / 2, Align.right)
                .addClickEvent(btPlit, true);
        gBt_Plit.setVisible(false);
        // Cancel and Deal stick out of the deal group by 10% of its width on each side.
        gBt_CancelDeal = UiGroup.textBt("btn_red", "CANCEL", false, Color.WHITE, 1f, 0.9f)
                .addParent(gDeal_Bet).pos(-gDeal_Bet.getWidth() * 0.1f, gDeal_Bet.getHeight() * 0.15f, Align.left)
                .addClickEvent(btCancel, true);

        gBt_Deal = UiGroup.textBt("btn_grn", "DEAL", false, Color.WHITE, 1f, 0.9f)
                .addParent(gDeal_Bet).pos(gDeal_Bet.getWidth() * 1.1f, gDeal_Bet.getHeight() * 0.15f, Align.right)
                .addClickEvent(btBet, true);

        gBt_Insurance = UiGroup.textBt("btn_yel", "INSURE", false, Color.WHITE, 1f, 0.9f)
                .addParent(gInsurance).pos(gInsurance.getWidth() * 0.45f, gInsurance.getHeight() / 2, Align.right)
                .addClickEvent(btInsurance, true);

        gBt_CancelInsur = UiGroup.textBt("btn_red", "CANCEL", false, Color.WHITE, 1f, 0.9f)
                .addParent(gInsurance).pos(gInsurance.getWidth() * 0.55f, gInsurance.getHeight() / 2, Align.left)
                .addClickEvent(btCancelIns, true);

        // The overlay is built before the interface bar; creatInterface places buttons relative to
        // gDeal_Bet, which exists by this point.
        createPopupEventOover();
        creatInterface(btMoreMoney);
    }

    @Override
    public void load_Asset() {
        super.load_Asset();
        // Queues the gameplay atlases, one spine per end-of-round animation, and the current theme
        // texture, keeping the theme name so reloadThemeGame can unload it later.
        GameAssets.loadAndTrack(GNode.Kind.atlas, "ui_gameplay");
        GameAssets.loadAndTrack(GNode.Kind.atlas, "game_card");
        for (String data : dataSpineEventOver) {
            GameAssets.loadAndTrack(GNode.Kind.spine, data);
        }

        GameAssets.loadAndTrack(GNode.Kind.atlas, "game_chips");
        GameAssets.loadAndTrack(GNode.Kind.atlas, "ui_tableunlock");
        nameAtlas_Theme = "ui_theme_" + GameDataManager.instance.getCurrentThemeChips();
        GameAssets.loadAndTrack(GNode.Kind.texture, nameAtlas_Theme);
    }

    /**
     * Creates the chip table inside a scroll pane that fills the bet bar. It builds one ChipActor
     * per entry of the current theme and appends them to chipActors, but does not add them to the
     * table; addChipBets_Legal does that.
     */
    public void creatChip_Bet(GameUtils.Callback endJumb, ArrayList<ChipActor> chipActors) {
        // ---- Chip Table ----
        table_chips = new Table();
        table_chips.setSize(gBet_Option.getWidth(), gBet_Option.getHeight());

        table_chips.align(Align.left);

        scroll_chips = UiBuilder.createScrollPane(table_chips, table_chips.getWidth() / 2, table_chips.getHeight() / 2,
                Align.center, table_chips.getWidth(), table_chips.getHeight(), gBet_Option);
        // Horizontal scrolling stays on and vertical scrolling is disabled, so the chips form one
        // sideways strip.
        scroll_chips.setScrollingDisabled(false, true);
        scroll_chips.setOrigin(Align.center);
        ArrayList<ChipValue> chipThemes = GameDataManager.instance.getCurrentTheme().getEntries();

        TextureRegion chip_pointer = GameAssets.loadRegion("pointer_chip");
        // A non-zero height here is what turns on runActionChipsPointer.
        pointerRegionHeight = chip_pointer.getRegionHeight();
        // add chip actor
        for (int i = 0; i < chipThemes.size(); i++) {
            ChipValue chipTheme = chipThemes.get(i);
            ChipActor chipActor = new ChipActor(GameAssets.loadRegion("game_chip_" + chipTheme.getChipId()),
                    1.5f, chipTheme.getLabel(), chipTheme.getValue()).activate();
            chipActor.setPointerTexture(chip_pointer);
            chipActor.setCallback(endJumb);
            chipActors.add(chipActor);
        }
    }

    /**
     * Reconfigures the existing chips in place, index by index, keeping each chip's scale. The
     * current theme must have at least as many entries as chipActors, or chipThemes.get throws.
     */
    public void UpDateNewChipsData(ArrayList<ChipActor> chipActors) {
        ArrayList<ChipValue> chipThemes = GameDataManager.instance.getCurrentTheme().getEntries();
        ChipValue chipTheme;
        ChipActor mChip;
        TextureRegion chip_pointer = GameAssets.loadRegion("pointer_chip");
        for (int i = 0; i < chipActors.size(); i++) {
            chipTheme = chipThemes.get(i);
            mChip = chipActors.get(i);
            mChip.configure(GameAssets.loadRegion("game_chip_" + chipTheme.getChipId()),
                    mChip.getScale(), chipTheme.getLabel());
            mChip.setValue(chipThemes.get(i).getValue());
            mChip.setPointerTexture(chip_pointer);
        }
    }

    /**
     * The gift popup is filled and then activated directly; if another popup is already on the
     * stack, activatePopup returns and the gift is not queued.
     */
    public void showPopupGift(int ID, long val, ButtonListener btClaim) {
        hideAllGPlay();
        PopGiftChips popGiftChips = (PopGiftChips) getPopup(PopupType.POPGIFT);
        popGiftChips.show_Popup(ID, val, btClaim);
        activatePopup(popGiftChips);
    }

    public void addChipBets_Legal(ChipActor mChip) {
        mChip.setHud(this);
        // Padding scales with chip width: a 100-wide chip gets 15 on the left and 25 on top.
        table_chips.add(mChip).padLeft(mChip.getWidth() * 0.15f).padTop(mChip.getWidth() * 0.25f);
    }

    public ChipActor cloneChip_ToGame(ChipActor Chip, Vector2 desPos) {
        // The copy lives on the game layer, centred on desPos, apart from the scrolling strip.
        ChipActor mChip = new ChipActor(Chip).activate();
        mChip.parent(gGame()).pos(desPos.x, desPos.y, Align.center);
        return mChip;
    }

    public UiGroup getgInsurance() {
        return gInsurance;
    }

    public UiGroup getgOptionPlay() {
        return gButton_Option;
    }

    public UiGroup getgDeal_Bet() {
        return gDeal_Bet;
    }

    public UiGroup getgOptionBet() {
        return gBet_Option;
    }

    public void showPopupMoneyWin(boolean isShow, GameBoard gameRound, GameMaster.StateOver stateOver) {
        // Only WIN, INSURANCE and WINACE rewrite the payout text; for any other state the label
        // keeps its last text, while visibility still follows isShow.
        if (stateOver.equals(GameMaster.StateOver.WIN)
                || stateOver == GameMaster.StateOver.INSURANCE
                || stateOver.equals(GameMaster.StateOver.WINACE)) {
            lbMoneyWin.setText(MoneyFormat.format(gameRound.getPayout(), 100000000000000000L) + "");
        }
        gMoneyWin.setVisible(isShow);
    }

    public void showUpLevel(long rewardChips, int level, QuestReward reward, GameUtils.Callback callback) {
        PopLevelUp mPop = (PopLevelUp) getPopup(PopupType.POPLEVELUP);
        mPop.showPopup(rewardChips, level, reward, callback);
        activatePopup(mPop);
        // Touch is enabled again even when activatePopup returned early because another popup was
        // showing.
        gUI().setTouchable(Touchable.enabled);
    }

    public SpineActor getSpineEvent(GameMaster.StateOver stateOver) {
        return spineEvent.get(stateOver);
    }

    public float getyPointer_Action() {
        return yPointer_Action;
    }

    public boolean update(float delta) {
        // Per-frame order: money count-up, pointer bob, pending pop, pending push, then the top
        // popup's update. Because activatePopup refuses while the stack is occupied, a queued
        // popup is pushed on the same frame the previous one is popped.
        if (start_SetTextMoney) {
            run_SetTextMoney(delta);
        }
        runActionChipsPointer();
        if (popPopup) {
            // pop the top popup
            if (popupStack.size > 0) {
                popupStack.pop().onDeactivation();
                // when it has more to go
                if (popupStack.size > 0) {
                    // A popup left underneath is resized to the current window and reactivated;
                    // game updates resume either way.
                    popupStack.peek().onResize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                    popupStack.peek().onActivation();
                }
            }
            // resume regular gameplay
            gGame().pauseUpdate(false);
            popPopup = false;
        }

        if (nextPopupToPush != null) activatePopup(nextPopupToPush); // push the popup

        // The result tells the caller whether a popup is active and took this frame's update.
        if (popupStack.size == 0) return false;
        popupStack.peek().onUpdate(delta);

        return true;
    }

    public void set_Level(int level) {
        // The level text autoscales within 80% of the star label's width, centred on it.
        gBt_StarLevel.label.autoScale = true;
        gBt_StarLevel.label.getLabel().setSize(gBt_StarLevel.label.getWidth() * 0.8f, gBt_StarLevel.label.getHeight());
        gBt_StarLevel.label.getLabel().setPosition(gBt_StarLevel.label.getWidth() / 2, gBt_StarLevel.label.getHeight() / 2, Align.center);
        gBt_StarLevel.label.setContent(level + "");
    }

    public void setText_Money(String str) {
        // A count-up starts only when the shown amount differs from the stored balance. A call
        // during a count-up restarts it from the value currently shown.
        if (play_money != GameData.PlayerStore.getLong("Player")) {
            start_Money = play_money;
            end_Money = GameData.PlayerStore.getLong("Player");
            time = 0;
            start_SetTextMoney = true;
        }
    }

    public void setText_Money() {
        // Sets the stored balance at once and cancels any running count-up.
        GameUtils.logEvent("setText_Money " + GameData.PlayerStore.getLong("Player"));
        start_SetTextMoney = false;
        play_money = GameData.PlayerStore.getLong("Player");
        lb_MyMoney.setText(MoneyFormat.format(play_money,
                1000000000000L) + "");
        UiBuilder.fitLabelText(lb_MyMoney, lb_MyMoney.getText() + "", 0.8f, true);
    }

    public void pushState(PopupType popupType) {
        // Queues the popup for the next update; a pop requested earlier in the same frame is
        // dropped. The popup is built now if it is not cached.
        popPopup = false;
        nextPopupToPush = getPopup(popupType, gUI(), getScr_W(), getScr_H(),
                new Vector2(getScr_W() / 2, getScr_H() / 2), Align.center);
    }

    public void popPopup() {
        // A pending push is dropped, and the close sound plays right away even if no popup is
        // showing.
        popPopup = true;
        nextPopupToPush = null;
        SoundManager.instance.play("sfx_popup_close");
    }

    public void showBtAutoDeal(boolean isDO_AutoDeal) {
        // The stop button follows the flag. When auto-deal is on, the auto-deal button is hidden;
        // when it is off, that button is shown only if the deal group is visible, otherwise it is
        // left as it was.
        bt_AutoDeal_Stop.setVisible(isDO_AutoDeal);
        if (!gDeal_Bet.isVisible() && !isDO_AutoDeal) return;
        bt_AutoDel.setVisible(!isDO_AutoDeal);
    }

    public void setPopup(PopupType popupType) {
        // Queued with the default full-screen geometry; setState forwards here.
        nextPopupToPush = getPopup(popupType);
    }

    public void setProcess_Level(float level, Runnable runnable) {
        // The bar value is kept within 0 to 1: 1.3 becomes 1 and -0.2 becomes 0.
        level = com.badlogic.gdx.math.MathUtils.clamp(level, 0, 1f);
        level_Bar.setValue(level, runnable);
    }

    public void ResetGame(Runnable runnable) {
        hideAll_UI();
        // With a null callback the overlay hides at once with no fade. Clearing game-layer actions
        // also drops the delayed city popup queued by UnlockNewCity.
        hidePopup(null);
        gGame().clearActions();
        if (runnable != null) runnable.run();
    }

    public void UpdateNewTheme(QuestSlot cityData) {
        hideAllGPlay();
        hideAll_UI();
        gBtHint.setVisible(false);
        bt_AutoDel.setVisible(false);
        bt_AutoDeal_Stop.setVisible(false);
        // The background is rebuilt from the current chip theme before the game state applies the
        // new city.
        createBackGround("ui_theme_" + GameDataManager.instance.getCurrentThemeChips());
        gameState.UpdateNewTheme(cityData);
        isUnlockNewCity = false;
    }

    public void reloadThemeGame(QuestSlot cityData) {
        // Four transition stages: unload the old theme and store the new name, finish queued
        // loading and then queue the new texture, apply the new theme to the UI, then notify the
        // game state. The name must change in the first stage for the second to load the new
        // texture.
        runTransition(new Runnable() {
            @Override
            public void run() {
                GameAssets.unloadNode(nameAtlas_Theme);
                nameAtlas_Theme = "ui_theme_" + GameDataManager.instance.getCurrentThemeChips();
            }
        }, new Runnable() {
            @Override
            public void run() {
                GameAssets.instance.assetManager.finishLoading();
                GameAssets.loadAndTrack(GNode.Kind.texture, nameAtlas_Theme);
            }
        }, new Runnable() {
            @Override
            public void run() {
                UpdateNewTheme(cityData);
            }
        }, new Runnable() {
            @Override
            public void run() {
                gameState.doneUpdateNewTheme();
            }
        });
    }

    /**
     * "Chose" skips the bar reset. Otherwise, after a city unlock, the bars are reset first and
     * touch returns only once that animation ends; then the level-up goes on to the next bet, as one
     * without an unlock does. A full level bar is emptied either way.
     */
    public void hidePopupCityTable(String data) {
        if (!data.equals("Chose") && isUnlockNewCity) {
            hidePopup_Reset(new Runnable() {
                @Override
                public void run() {
                    gUI().setTouchable(Touchable.enabled);
                    if (level_Bar.getValue() >= 1f)
                        setProcess_Level(0, null);
                    gameState.doneUnlockNewCity();
                }
            });
        } else {
            gUI().setTouchable(Touchable.enabled);
            if (level_Bar.getValue() >= 1f)
                setProcess_Level(0, null);
        }
        // The flag is cleared on every path, so a later close does not reset the bars again.
        isUnlockNewCity = false;
    }

    public void doneUnlockCity() {
        gUI().setTouchable(Touchable.enabled);
    }

    /**
     * Fills the level bar and blocks touch, then opens the city popup in unlock mode after 0.3
     * seconds on the game layer. The action returns true, so it fires once. While it is pending,
     * the settings and city buttons stay inactive because the game layer has actions.
     */
    public void UnlockNewCity() {
        isUnlockNewCity = true;
        gUI().setTouchable(Touchable.disabled);
        setProcess_Level(1f, null);
        gGame().addAction(Actions.sequence(Actions.delay(0.3f), new Action() {
            @Override
            public boolean act(float delta) {
                PopCityTable popCityTable = (PopCityTable) getPopup(PopupType.PopCityTable);
                popCityTable.setUnUnlockAction(true);
                activatePopup(popCityTable);
                gUI().setTouchable(Touchable.enabled);
                return true;
            }
        }));

    }

    public void visibleValueInsurance(boolean isVisible, long val) {
        // Guards calls made before init_Hud has created the label.
        if (lbInsurance_value == null) return;
        lbInsurance_value.setText(MoneyFormat.format(val, 500000000) + "");
        lbInsurance_value.setVisible(isVisible);
    }

    public void cancel_Deal() {
        bt_AutoDel.setVisible(false);
    }


    public void hide_Video() {
        // Bar widgets are hidden, while the buttons are faded to zero alpha, the play buttons
        // through their first child only, so their visible flags are unchanged.
        im_BarLong.setVisible(false);
        lb_MyMoney.setVisible(false);
        gBt_StarLevel.setVisible(false);
        gBt_MoreMoney.setVisible(false);
        level_Bar.setColor(1, 1, 1, 0);
        gBt_Citys.setColor(1, 1, 1, 0);
        gBt_PauseSetting.setColor(1, 1, 1, 0);
        bt_AutoDel.setColor(1, 1, 1, 0);
        bt_AutoDeal_Stop.setColor(1, 1, 1, 0);
        gBt_Deal.getChild(0).setColor(1, 1, 1, 0);
        gBt_CancelDeal.getChild(0).setColor(1, 1, 1, 0);
        gBt_Stand.getChild(0).setColor(1, 1, 1, 0);
        gBt_Plit.getChild(0).setColor(1, 1, 1, 0);
        gBt_Hit.getChild(0).setColor(1, 1, 1, 0);
        gBt_Double.getChild(0).setColor(1, 1, 1, 0);
        gBt_Insurance.getChild(0).setColor(1, 1, 1, 0);
        gBt_CancelInsur.getChild(0).setColor(1, 1, 1, 0);
    }

    public void Bet() {
        // Switches to the betting phase: insurance, play row and deal group are hidden, and the
        // chip bar is shown.
        visibleValueInsurance(false, 0);
        getgOptionPlay().setVisible(false);
        getgDeal_Bet().setVisible(false);
        getgInsurance().setVisible(false);
        getgOptionBet().setVisible(true);
    }

    public void showInterFace() {
        gInterface.setVisible(true);
        // Slides the strip down over 0.2 seconds until its top meets the top of the screen; the
        // end action does nothing.
        ActionUtils.moveToThen(gInterface, getScr_W() / 2, getScr_H(),
                Align.top, 0.2f, Interpolation.slowFast, new Action() {
                    @Override
                    public boolean act(float delta) {
                        return true;
                    }
                });
    }

    public void DealGame() {
        bt_AutoDel.setVisible(false);
        getgOptionPlay().setVisible(false);
        getgDeal_Bet().setVisible(false);
    }

    public void ValueBet() {
        getgDeal_Bet().setVisible(true);
        // Showing the deal group before syncing lets showBtAutoDeal reveal the auto-deal button
        // when auto-deal is off.
        showBtAutoDeal(gameState.isDO_AUTODEAL());
    }

    public void showBtHint(boolean isShow) {
        gBtHint.setVisible(isShow);
    }

    @Override
    public void reload_Hub() {
        // Clears every gameplay group, snaps the money label to the stored balance, then lets the
        // game state reload the round.
        hideAllGPlay();
        hideAll_UI();
        gBtHint.setVisible(false);
        bt_AutoDel.setVisible(false);
        bt_AutoDeal_Stop.setVisible(false);
        setText_Money();
        gameState.reload_Game();
    }

    public void setGameState(GSGame gameState) {
        this.gameState = gameState;
    }

    public void hidePopup(Runnable run_popup) {
        // With a callback and a visible overlay, it fades out over 0.25 seconds, then runs the
        // callback and hides. Resetting the colour to white keeps the next showPopup from starting
        // transparent.
        if (run_popup != null && gPopup.isVisible()) ActionUtils.fadeOutThen(gPopup, 0.25f, new Action() {
            @Override
            public boolean act(float delta) {
                run_popup.run();
                gMoneyWin.setVisible(false);
                gPopup.setVisible(false);
                gPopup.setColor(Color.WHITE);
                return true;
            }
        });
        else {
            // Without a fade, the callback runs before the overlay is hidden.
            if (run_popup != null) run_popup.run();
            gPopup.setColor(Color.WHITE);
            gPopup.setVisible(false);
            gMoneyWin.setVisible(false);
        }
    }

    public void hideAllGPlay() {
        visibleValueInsurance(false, 0);
        getgOptionPlay().setVisible(false);
    }

    /**
     * Hides every gameplay group and the overlay; the interface strip and the auto-deal buttons
     * are left as they are.
     */
    public void hideAll_UI() {
        visibleValueInsurance(false, 0);
        gDeal_Bet.setVisible(false);
        gBet_Option.setVisible(false);
        gInsurance.setVisible(false);
        gPopup.setVisible(false);
        hideAllGPlay();
    }

    public void showOptionPlay(boolean isShow, int numPlay, boolean mbSplit, boolean mbDouble) {
        showGOptionPlay(isShow, numPlay, mbSplit, mbDouble);
        // The layout is chosen before the row's visibility is set.
        getgOptionPlay().setVisible(isShow);
    }

    public void hideBets_Bar(Runnable runnable) {
        gAllButton_Play.setVisible(true);
        // Slides the bet bar until its top reaches y = 0, fully below the screen, and then runs
        // the callback.
        ActionUtils.moveToThen(gBet_Option, getScr_W() / 2, 0, Align.top, 0.2f, Interpolation.slowFast, new Action() {
            @Override
            public boolean act(float delta) {
                if (runnable != null) runnable.run();
                return true;
            }
        });
    }

    public void showPopup_Reset(Runnable run_popup) {
        gAllButton_Play.setVisible(true);
        // The interface strip moves just above the screen and the bet bar below it; the callback
        // is attached only to the bet bar's move.
        ActionUtils.moveToThen(gInterface, getScr_W() / 2, getScr_H() * 1.05f, Align.bottom, 0.2f, Interpolation.slowFast, new Action() {
            @Override
            public boolean act(float delta) {
                return true;
            }
        });
        ActionUtils.moveToThen(gBet_Option, getScr_W() / 2, 0, Align.top, 0.2f, Interpolation.slowFast, new Action() {
            @Override
            public boolean act(float delta) {

                if (run_popup != null) run_popup.run();
                return true;
            }
        });
    }

    public void showPopup(GameBoard mGameRound, GameMaster.StateOver stateOver, String str, Color color) {
        // The text label is used only when the state has no spine; in both cases the overlay is
        // shown at full opacity.
        lbPopup.setVisible(false);
        SpineActor spineActor = showSpineEvent(stateOver);
        if (spineActor == null) {
            lbPopup.setVisible(true);
            lbPopup.setText(str);
            lbPopup.setColor(color);
        }
        gPopup.setColor(Color.WHITE);
        gPopup.setVisible(true);
    }

    public SpineActor showSpineEvent(GameMaster.StateOver stateOver) {
        // Every spine is hidden first, so at most one end-of-round animation shows at a time.
        for (Iterator<SpineActor> it = spineEvent.values().iterator(); it.hasNext(); ) {
            SpineActor spine = it.next();
            spine.setVisible(false);
        }
        SpineActor spineEvent = getSpineEvent(stateOver);
        // Returns null for a state that createPopupEventOover did not register.
        if (spineEvent == null) return null;
        spineEvent.reset();
        spineEvent.setVisible(true);
        // Restarts the spine's first animation once, without looping, at normal speed.
        spineEvent.setAnimation(spineEvent.getAnimations().get(0).getName(), false);
        spineEvent.setTimeScale(1f);
        return spineEvent;
    }

    @Override
    public void onUpdate(float delta) {
        // Popup and money updates run before the base HUD update; the result of update is not used
        // here.
        update(delta);
        super.onUpdate(delta);
    }

    @Override
    public void onRender() {
        super.onRender();
    }

    public void hidePopup_Reset(Runnable run_popup) {
        // The chip strip scrolls back to its start, and the interface slides back on screen.
        scroll_chips.setScrollPercentX(0);
        ActionUtils.moveToThen(gInterface, getScr_W() / 2, getScr_H(), Align.top, 0.2f, Interpolation.slowFast, new Action() {
            @Override
            public boolean act(float delta) {
                return true;
            }
        });
        // If the play row is showing, the callback runs at once and the bet bar stays where it is.
        if (gButton_Option.isVisible()) {
            if (run_popup != null) run_popup.run();
            return;
        }
        // Otherwise the bet bar rises to a bottom of 100, then scrolls to centre the last chip
        // before running the callback.
        ActionUtils.moveToThen(gBet_Option, getScr_W() / 2, 100, Align.bottom, 0.2f, Interpolation.slowFast, new Action() {
            @Override
            public boolean act(float delta) {
                gAllButton_Play.setVisible(true);
                if (table_chips.getChildren().size > 0) {
                    Actor actor = table_chips.getChild(table_chips.getChildren().size - 1);
                    scroll_chips.scrollTo(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight() / 2, true, true);
                }
                if (run_popup != null) run_popup.run();
                return true;
            }
        });
    }

    public String getNameAtlas_Theme() {
        return nameAtlas_Theme;
    }

    public void setNameAtlas_Theme(String nameAtlas_Theme) {
        this.nameAtlas_Theme = nameAtlas_Theme;
    }

    public void setState(PopupType popupType) {
        setPopup(popupType);
    }

    @Override
    public void runTransition(Runnable unloadPreviousLevel, Runnable loadNextLevel, Runnable afterLevelLaunched, Runnable doneTransition) {
        // The play row is hidden before the base transition begins.
        hideAllGPlay();
        super.runTransition(unloadPreviousLevel, loadNextLevel, afterLevelLaunched, doneTransition);
    }


}
