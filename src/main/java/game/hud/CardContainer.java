package game.hud;

import CalmeVo.FontRegistry;
import CalmeVo.ui.UiBuilder;
import CalmeVo.ui.UiGroup;

import MVC.Controller.GameMaster;

import blackjack.ActorRow;
import blackjack.CardActor;
import blackjack.CardPile;
import blackjack.ChipActor;
import blackjack.ChipStack;
import blackjack.GameBoard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * One hand on the table: a row of cards, the stack of bet chips under it and the hand's total.
 * The bet chips stay in the stack's list after they fly away, so the next round can bet them again.
 */
public class CardContainer extends UiGroup {
    public boolean standed;
    GameBoard owner;
    ActorRow row;
    ChipStack betStack;
    Label valueLabel;
    boolean valueShown;

    public CardContainer(GameBoard owner, UiGroup tableLayer, float w, float h) {
        this.owner = owner;
        tableLayer.addActor(this);
        size(w, h);
        row = new ActorRow(this, 0, 0, new Vector2(w / 2, h * 0.6f));
        betStack = new ChipStack(this, h * 0.3f, h * 0.3f);
        addActor(betStack);
        betStack.setPosition(w / 2, 0, Align.center);
        valueLabel = UiBuilder.addLabel("", Color.WHITE, 0.8f, w / 2, h, Align.center, this, FontRegistry.instance.fontNumber);
        valueLabel.setVisible(false);
    }

    public GameBoard getController() {
        return owner;
    }

    /** Puts the card, which has arrived, into the next place of the row. */
    public void addCard(CardActor card, boolean flip) {
        row.addBySide(card, card.getWidth() * 0.35f, 0, true);
    }

    /** Flies the card to the next place of the row: onArrive adds it, onDone goes on with the deal. */
    public void dealCard(CardActor card, Runnable onArrive, Runnable onDone) {
        Vector2 target = card.getParent().stageToLocalCoordinates(row.getNextPosition());
        card.flyTo(target, Align.center, onArrive, onDone, 0);
    }

    /** Shows hand, or soft/hand when the hand has a soft total. */
    public void updateValueLabel(int hand, int soft) {
        valueLabel.setText(hand <= 0 ? "" : soft > 0 ? soft + "/" + hand : "" + hand);
        setValueVisible(valueShown);
    }

    public void setValueVisible(boolean shown) {
        valueShown = shown;
        valueLabel.setVisible(shown && valueLabel.getText().length() > 0);
    }

    /** A copy of the bet-bar chip flies to the stack; the chip in the bar stays. */
    public void dropChip(ChipActor barChip, UiGroup layer) {
        ChipActor copy = createActor(barChip);
        Vector2 from = layer.stageToLocalCoordinates(barChip.localToStageCoordinates(new Vector2(barChip.getWidth() / 2, barChip.getHeight() / 2)));
        layer.addActor(copy);
        copy.setPosition(from.x, from.y, Align.center);
        Vector2 to = layer.stageToLocalCoordinates(betStack.localToStageCoordinates(new Vector2(betStack.getWidth() / 2, betStack.getHeight() / 2)));
        copy.moveTo(to, () -> betStack.addChipWithValue(copy));
        advance(barChip.getValue());
    }

    public ArrayList<ChipActor> getChipList() {
        return betStack.getChips();
    }

    public ArrayList<ChipActor> getChipActors() {
        return betStack.getChips();
    }

    public ChipActor createActor(ChipActor source) {
        return new ChipActor(source).activate();
    }

    /** Called with every amount added to the hand's stake. */
    public void advance(long value) {
    }

    /** Split: hand 1 has given its second card to other, which gets a stake equal to this one. */
    public void transferTop(CardPile other) {
        row.adjustCount(-1);
        other.setVisible(true);
        other.clearCards();
        other.advance(copyChips(betStack.getChips(), other));
    }

    /** Double down: the stake is placed a second time. */
    public void lockHand() {
        advance(copyChips(new ArrayList<>(betStack.getChips()), this));
    }

    private long copyChips(ArrayList<ChipActor> chips, CardContainer to) {
        long sum = 0;
        for (ChipActor chip : chips) {
            to.betStack.addChipWithValue(createActor(chip));
            sum += chip.getValue();
        }
        return sum;
    }

    public void clearState() {
        betStack.hideValue();
    }

    /** The stack's total is hidden; with no chip to fly, onReturn runs at once. */
    public void flyChips(Vector2 dest, GameBoard board, Runnable onReturn) {
        betStack.hideValue();
        for (ChipActor chip : betStack.getChips()) {
            if (chip.isVisible()) return;
        }
        if (onReturn != null) onReturn.run();
    }

    /** The bet chips fly to dest and hide there; onReturn runs a second later. */
    public void collectChips(Group srcStage, Vector2 dest, Runnable onReturn) {
        for (ChipActor chip : betStack.getChips()) {
            if (!chip.isVisible()) continue;
            Vector2 p = srcStage.stageToLocalCoordinates(chip.localToStageCoordinates(new Vector2()));
            srcStage.addActor(chip);
            chip.setPosition(p.x, p.y);
            chip.moveTo(dest, () -> chip.setVisible(false));
        }
        betStack.hideValue();
        addAction(Actions.sequence(Actions.delay(1f), Actions.run(() -> {
            if (onReturn != null) onReturn.run();
        })));
    }

    /** A new round: the cards go back and the last stake shows again as the next bet. */
    public void onEnter(GameMaster master) {
        clearAll(master);
        betStack.showChips();
    }

    /** The seat is cleared: no cards and no bet. */
    public void onStart(GameMaster master) {
        clearAll(master);
        clearCards();
    }

    public void clearAll(GameMaster master) {
        reset();
    }

    /** Removes the bet chips. */
    public void clearCards() {
        betStack.clear();
    }

    public void removeChip(ChipActor chip) {
        betStack.getChips().remove(chip);
        chip.remove();
    }

    public void reset() {
        standed = false;
        row.reset();
        valueLabel.setText("");
        valueLabel.setVisible(false);
    }

    public void setLocked(boolean locked) {
        setTouchable(locked ? Touchable.disabled : Touchable.enabled);
    }
}
