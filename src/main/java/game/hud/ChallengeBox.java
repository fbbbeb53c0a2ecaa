/*
 * Shows one challenge quest as a card in the challenger popup. The card holds a title, a reward, a
 * progress bar with a progress/target amount, a claim button, and a veil with a check mark that
 * covers finished quests. The constructor builds the widgets and ends with refresh, which
 * recomputes progress and the claimable flag. The claim button's click handler pays the reward
 * through the popup's takeGift and marks the quest taken. After that, refresh returns early, so
 * the claimed look persists.
 */
package game.hud;

import CalmeVo.ButtonListener;

import CalmeVo.ui.TextButton;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import TordeVel.PopupUI.PopChallenger;

import app.assets.GameAssets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Align;

import widgets.LevelBar;

import util.MoneyFormat;

import quest.Quest;

public class ChallengeBox extends UiGroup {
    PopChallenger challengerPopup;
    Quest challengeData;
    ProgressBar progressBar;
    boolean claimable = false, claimPending;
    Label amountLabel, titleLabel, rewardLabel;
    Image checkImage;
    UiGroup veil;
    TextButton claimButton;
    long rewardAmount;
    String progressText;

    /**
     * The box image fixes this group's size, so every later position, given as a fraction of
     * getWidth() or getHeight(), depends on that region.
     */
    public ChallengeBox(PopChallenger challengerPopup, Quest challengeData) {
        this.challengerPopup = challengerPopup;
        this.challengeData = challengeData;
        this.rewardAmount = this.challengeData.getGifts();
        Actor box = UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("box_challenge"), this);

        setSize(box.getWidth(), box.getHeight());
        box.setPosition(0, 0);

        // The text is built once from category, formatted target and title, joined by spaces;
        // refresh resets the title label to this same string.
        progressText = this.challengeData.getCategory() + " " + MoneyFormat.format(this.challengeData.getTarget(), 5000) + " " + this.challengeData.getTitle();

        titleLabel = UiBuilder.createCenteredLabel(progressText, new Color(0.569f, 0.369f, 0.176f, 1f), 0.65f, getWidth() / 2, getHeight() * 0.95f, Align.top, getWidth(), getHeight() * 0.2f, this);

        rewardLabel = UiBuilder.createLabelWithDefaultFont("+" + rewardAmount, new Color(0.569f, 0.369f, 0.176f, 1f), 0.6f, getWidth() * 0.1f, getHeight() * 0.85f, Align.center, this);

        claimButton = textBt("btn_grn_challenger", "lbClaim", true, 0.7f);
        claimButton.parent(this).origin(Align.center).pos(getWidth() * 0.99f, getHeight() * 0.5f, Align.right);
        claimButton.label.getLabel().setFontScale(0.7f);
        claimButton.setVisible(false);
        // Only the second action passed to ButtonListener.create holds logic: a click pays out
        // only when refresh found the quest complete and it is not yet taken; otherwise the button
        // is just shown again.
        claimButton.addClickEvent(ButtonListener.create(() -> {
                }, () -> {
                    if (claimable && !challengeData.isTaken()) {
                        claimReward();
                    } else {
                        claimButton.setVisible(true);
                    }
                }),
                true);
        // The bar and veil must exist before the taken check and refresh below, since both use
        // them.
        initProgressBar();
        initVeil();
        // An already-taken quest shows the veil and a full bar with no button; the refresh call
        // that follows returns immediately, leaving this state.
        if (this.challengeData.isTaken()) {
            claimButton.setVisible(false);
            setVeilVisible(true, false);
            progressBar.setValue(1);
        }
        refresh(false);
    }

    /**
     * Pays rewardAmount through the popup before flagging the quest taken and covering the card;
     * once taken, every later refresh returns early, so the button and veil stay as set here.
     */
    private void claimReward() {
        this.challengerPopup.takeGift(rewardAmount);
        challengeData.setTaken(true);
        setVeilVisible(true, true);
        // claimPending is cleared only when updateClaimState had set it for this claimable quest.
        if (claimable && challengeData.isTaken() && claimPending) {
            claimPending = false;
        }
        claimButton.setVisible(false);
    }

    private void setVeilVisible(boolean value, boolean isClaim) {
        if (value) {
            veil.setVisible(true);
            checkImage.setVisible(true);
        } else {
            veil.setVisible(false);
            checkImage.setVisible(false);
        }
    }

    private void initProgressBar() {
        progressBar = new LevelBar("bar_progress");
        addActor(progressBar);
        progressBar.setPosition(getWidth() * 0.48f, getHeight() * 0.4f, Align.center);
        // The amount label must exist before the first refresh, which rewrites it in the same
        // progress / target format.
        amountLabel = UiBuilder.createCenteredLabel(MoneyFormat.format(challengeData.getProgress(), 45000000) + " / " + MoneyFormat.format(challengeData.getTarget(), 45000000), Color.WHITE, 0.55f, getWidth() * 0.48f, getHeight() * 0.4f, Align.center, getWidth(), getHeight() * 0.2f, this);
        progressBar.setValue(0);
        // Taken quests get no bar animation, so the full bar set in the constructor appears at
        // once; others animate over one second.
        progressBar.setAnimateDuration(challengeData.isTaken() ? 0f : 1f);
    }

    private void initVeil() {
        veil = img(GameAssets.loadRegion("veil_box_challenge"));
        veil.parent(this).size(getWidth(), getHeight()).pos(getWidth() / 2, getHeight() / 2, Align.center);
        checkImage = UiBuilder.addCenteredImageAtNaturalSize(GameAssets.loadRegion("challenger_check"), veil);
        checkImage.setPosition(veil.getWidth() * 0.87f, veil.getHeight() / 2, Align.center);
        checkImage.setOrigin(Align.center);
        checkImage.setVisible(false);
        veil.setVisible(false);
    }

    /**
     * Sets claimPending the first time a claim becomes available on an untaken quest. claimReward
     * clears it.
     */
    public void updateClaimState() {
        if (claimable && !challengeData.isTaken() && !claimPending) {
            claimPending = true;
        }
    }

    /**
     * Does nothing once the quest is taken. Otherwise it lifts the veil (a new day resets taken
     * quests) and recomputes the bar, the amount text and whether a claim is possible.
     */
    public void refresh(boolean animate) {
        if (challengeData.isTaken()) {
            return;
        }
        setVeilVisible(false, false);
        progressBar.setVisible(true);
        titleLabel.setText(progressText);
        float ratio = challengeData.getProgressRatio();
        // The bar was just made visible, but a ratio of 0.2 or less hides it again, e.g. 0.1 shows
        // only the amount text while 0.3 shows the bar too.
        if (ratio <= 0.2f) {
            progressBar.setVisible(false);
        }
        if (progressBar.getValue() != ratio) {
            progressBar.setValue(ratio);
        }
        amountLabel.setText(MoneyFormat.format(challengeData.getProgress(), 45000000) + " / " + MoneyFormat.format(challengeData.getTarget(), 45000000));

        // A ratio of 1 or more makes the quest claimable and shows the button; anything below
        // hides it, e.g. 0.99 stays unclaimable.
        if (ratio < 1f) {
            claimable = false;
            claimButton.setVisible(false);
        } else {
            claimable = true;
            claimButton.setVisible(true);
        }
        // Called last so claimPending reflects the claimable value just computed.
        updateClaimState();
    }
}
