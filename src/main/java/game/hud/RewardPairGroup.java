/*
 * Holds two CardPile slots for a reward display and exposes them by 1-based index. createItems
 * builds both piles on a separate parent. playAndRun moves pile 1's top card to pile 2, then after
 * half a second runs the callback and reapplies the lock flag to both piles. collectRewards passes
 * each chip in pile 1 through collect to the onCollect hook. items starts null, so createItems
 * must run before any method that calls getItem.
 */
package game.hud;

import CalmeVo.ui.UiGroup;

import MVC.Controller.GameMaster;

import blackjack.CardActor;
import blackjack.CardPile;
import blackjack.ChipActor;
import blackjack.GameBoard;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class RewardPairGroup extends UiGroup {
    CardPile[] items;
    TextureRegion texture;
    int count;
    boolean locked = false;

    public RewardPairGroup(UiGroup parent, float w, float h, TextureRegion texture, int count, float x, float y, int align) {
        parent.addActor(this);
        size(w, h);
        setPosition(x, y, align);
        this.texture = texture;
        this.count = count;
    }

    public void playAndRun(Runnable callback) {

        // Both anchors sit at this group's top, one near its left edge and one near its right, and
        // are set before the transfer.
        items[0].setAnchor(getWidth() * 0.01f, getY() + getHeight(), Align.left);
        items[1].setAnchor(getWidth() * 0.99f, getY() + getHeight(), Align.right);
        items[0].transferTop(items[1]);
        addAction(Actions.sequence(Actions.delay(0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                if (callback != null)
                    callback.run();
                refreshItems();
                return true;
            }
        }));

    }

    public void createItems(GameBoard board, UiGroup parent, float w, float h, float x, float y) {
        items = new CardPile[2];
        // Each pile gets half the given width; the second sits 40% of this group's width to the
        // right of the first.
        items[0] = new CardPile(board, parent, w / 2, h).setAnchor(x , getHeight() / 2 + y, Align.center);
        items[0].setVisible(true);
        items[0].setFaceUp(true);
        items[1] = new CardPile(board, parent, w / 2, h).setAnchor(x  + getWidth() * 0.4f, y + getHeight() / 2,
                Align.center);

    }

    public ArrayList<CardActor> getCardItems(int index) {
        return getItem(index).getCards();
    }

    // index is 1-based; returns null when out of range
    public CardPile getItem(int index) {
        // Example: index 1 maps to items[0] and 2 to items[1]; 0 or 3 return null.
        index -= 1;
        if (index >= items.length || index < 0)
            return null;
        return items[index];
    }

    public void collectRewards(Runnable callback) {
        // Each chip's value goes through collect before pile 1 advances by it; the callback runs
        // even when there are no chips.
        for (ChipActor chip : getItem(1).getChipActors()) {
            collect(chip.getValue());
            getItem(1).advance(chip.getValue());
        }
        if (callback != null)
            callback.run();
    }

    public void bindFirst(GameMaster master) {
        getItem(1).onEnter(master);
        getItem(2).onEnter(master);
        getItem(2).setVisible(false);
    }

    public void unbind(GameMaster master) {
        getItem(1).onStart(master);
        getItem(2).onStart(master);
        getItem(2).setVisible(false);
    }

    public void collect(long value) {
        onCollect(value);
    }

    /**
     * Empty hook that receives every value passed to collect.
     */
    public void onCollect(long value) {

    }

    public void refreshItems() {
        getItem(1).setLocked(locked);
        getItem(2).setLocked(locked);
    }

    public void setLocked(boolean value) {
        // Stored so that playAndRun's delayed refreshItems reapplies the same lock after a
        // transfer.
        locked = value;
        refreshItems();
    }

    public void onEnter() {

    }

    public void resetItems() {
        getItem(1).reset();
        getItem(2).reset();
        // Only pile 2 is forced face down after the reset.
        getItem(2).setFaceUp(false);
    }
}
