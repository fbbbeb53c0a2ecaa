/*
 * Draws one day's tile in the daily gift popup: a small or big box chosen by day index, the
 * formatted reward, a localized "Day N" label, and border, shadow and check overlays. The
 * constructor attaches the tile to the given group and lays it out. refresh decides whether the
 * day is waiting to be claimed; if so, it registers the tile with the popup and starts a pulse.
 * setClaimed stops the pulse and switches the overlays to the claimed or unclaimed look.
 */
package game.hud;

import CalmeVo.LocalizationManager;

import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import TordeVel.PopupUI.PopDailyGift;

import app.assets.GameAssets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import util.MoneyFormat;

public class DailyGiftBox extends UiGroup {
    Image borderImage, shadowImage, checkImage, moneyIcon;
    int dayIndex = 0;
    boolean claimWaiting = false;
    Label amountLabel, dayLabel;
    long amount = 0;
    PopDailyGift dailyGiftPopup;
    String boxType;

    public DailyGiftBox(UiGroup group, int day, long reward, PopDailyGift popup) {
        setTransform(true);
        group.addActor(this);
        this.dailyGiftPopup = popup;
        amount = reward;
        dayIndex = day;
        // Indices 0 to 5 use the small box and 6 onward the big one; the chosen name also prefixes
        // the money, border and shadow regions loaded below, e.g. box_big_border.
        boxType = dayIndex < 6 ? "box_sm" : "box_big";
        Actor bg = UiBuilder.addImageAtNaturalSize(GameAssets.loadRegion(boxType), 0, 0, Align.bottomLeft, this);
        // The background's natural size becomes the tile size that every fractional position below
        // is based on.
        setSize(bg.getWidth(), bg.getHeight());
        bg.setPosition(0, 0);

        // === Amount Label ===
        amountLabel = UiBuilder.createLabelWithDefaultFont("+" + MoneyFormat.format(amount, 10000000), new Color(0.569f, 0.369f, 0.176f, 1f), 0.7f, 0, 0, Align.bottomLeft, this);
        amountLabel.setAlignment(Align.center);
        amountLabel.setPosition(getWidth() * 0.5f, getHeight() * 0.57f, Align.center);

        moneyIcon = UiBuilder.addImageAtNaturalSize(GameAssets.loadRegion(boxType + "_money"), 0, 0, Align.bottomLeft, this);
   
        moneyIcon.setTouchable(Touchable.disabled);
        moneyIcon.setPosition(getWidth() / 2, getHeight() * 0.01f, Align.bottom);

        // The tile at index 6 puts the amount on the left and the money icon on the right instead
        // of stacking them.
        if (this.dayIndex == 6) {
            amountLabel.setFontScale(1f);
            amountLabel.setPosition(getWidth() * 0.3f, getHeight() * 0.35f, Align.center);
            moneyIcon.setPosition(getWidth() * 0.65f, getHeight() * 0.01f, Align.bottom);
        }

        String dayText = LocalizationManager.instance.translate("lbDay");
        // The index is 0-based, so index 0 reads Day 1.
        dayLabel = UiBuilder.createLabelWithDefaultFont(dayText + " " + (dayIndex + 1), new Color(0.569f, 0.369f, 0.176f, 1f), 0.7f, 0, 0, Align.bottomLeft, this);
        dayLabel.setAlignment(Align.center);
        dayLabel.setPosition(getWidth() * 0.5f, getHeight(), Align.top);

        borderImage = UiBuilder.addImageAtNaturalSize(GameAssets.loadRegion(boxType + "_border"), getWidth() / 2f, getHeight() / 2, Align.center, this);
        shadowImage = UiBuilder.addImageAtNaturalSize(GameAssets.loadRegion(boxType + "_shadow"), getWidth() / 2f, getHeight() / 2, Align.center, this);

        checkImage = UiBuilder.addImageAtNaturalSize(GameAssets.loadRegion("daily_check"), getWidth() / 2f, getHeight() / 2, Align.center, this);
        checkImage.setVisible(false);
        init();

        // A centred origin makes the pulse scale the tile around its middle.
        setOrigin(Align.center);
    }

    private void init() {
        return;
    }

    /**
     * Alternates the scale between 0.9 and 1.1, each leg taking dur seconds, until clearActions
     * runs; clearing first keeps pulses from stacking.
     */
    private void pulse(float dur) {
        // Create a repeating pulse effect using Actions.forever
        clearActions(); // clear previous actions
        addAction(Actions.forever(
                Actions.sequence(
                        Actions.scaleTo(0.9f, 0.9f, dur),
                        Actions.scaleTo(1.1f, 1.1f, dur))));
    }

    public void refresh(boolean claimed) {
        String dayText = LocalizationManager.instance.translate("lbDay");
        dayLabel.setText(dayText + " " + (dayIndex + 1));

        // The tile waits for a claim only when it is unclaimed and the popup's daily gift time is
        // zero or less; it then tells the popup it is the tile to claim.
        if (!claimed && dailyGiftPopup.getTimeDailyGift() <= 0) {
            borderImage.setVisible(true);
            checkImage.setVisible(false);
            claimWaiting = true;
            dailyGiftPopup.setWaitClaimDaily(true, this);
            pulse(0.5f);
        } else {
            borderImage.setVisible(true);
            shadowImage.setVisible(false);
            checkImage.setVisible(false);
        }

        // Runs after both branches, so the shadow ends up matching claimed whichever branch ran.
        shadowImage.setVisible(claimed);
    }

    /**
     * clearActions stops a running pulse; both branches hide the border and show the shadow,
     * differing only in the check mark.
     */
    public void setClaimed(boolean isClaimed) {
        clearActions();
        if (isClaimed) {
            borderImage.setVisible(false);
            shadowImage.setVisible(isClaimed);
            checkImage.setVisible(isClaimed);
        } else {
            borderImage.setVisible(false);
            shadowImage.setVisible(true);
            checkImage.setVisible(false);
        }
    }

    public long getAmount() {

        return amount;
    }
}
