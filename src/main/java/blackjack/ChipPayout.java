/*
 * Plays the payout for a win. It picks a chip display by the total paid and asks the game to
 * create chip blocks. It then sweeps the player's chip stacks off the bottom of the screen and
 * runs onReturn. payOut is the entry point; payWithDenominations handles totals of 5000 or less,
 * and collectChips can also be called on its own.
 */
package blackjack;

import CalmeVo.ActionUtils;

import GameState.GSGame;

import CalmeVo.ui.UiGroup;

import app.tracking.SoundManager;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import util.MoneyFormat;

public class ChipPayout {

    /**
     * Denominations in ascending order; payWithDenominations walks them from the largest down.
     */
    static final int[] chipValues = {10,20,50,100,200,500};

    public static void payOut(GSGame game, ArrayList<ChipStack> chipStackList, long totalValue, float scr_W, float scr_H, Runnable onReturn) {
        SoundManager.instance.playWithLoop("ms_gift", false);
 
        // Totals above 5000 use fixed block sizes at fixed screen spots; each creatBlockChips call
        // gets the full total along with a block value and a count.
        if (totalValue > 5000 && totalValue <= 20000) {
            SoundManager.instance.play("sfx_chips_drop_b_2");
            game.creatBlockChips(totalValue, 1000, 10, new Vector2(scr_W * 0.4f, scr_H * 0.65f));
            game.creatBlockChips(totalValue, 500, 10, new Vector2(scr_W * 0.5f, scr_H * 0.7f));
            game.creatBlockChips(totalValue, 1000, 10, new Vector2(scr_W * 0.6f, scr_H * 0.65f));
        } else if  (totalValue > 20000 && totalValue <= 100000) {
            SoundManager.instance.play("sfx_chips_drop_b_2");
            game.creatBlockChips(totalValue, 2000, 10, new Vector2(scr_W * 0.35f, scr_H * 0.65f));
            game.creatBlockChips(totalValue, 2000, 10, new Vector2(scr_W * 0.65f, scr_H * 0.65f));
            game.creatBlockChips(totalValue, 5000, 10, new Vector2(scr_W * 0.5f, scr_H * 0.75f));
            game.creatBlockChips(totalValue, 5000, 10, new Vector2(scr_W * 0.5f, scr_H * 0.6f));
        } else if  (totalValue > 100000 && totalValue <= 500000) {
            SoundManager.instance.play("sfx_chips_drop_b_3");
            game.creatBlockChips(totalValue, 20000, 10, new Vector2(scr_W * 0.35f, scr_H * 0.65f));
            game.creatBlockChips(totalValue, 20000, 10, new Vector2(scr_W * 0.65f, scr_H * 0.65f));
            game.creatBlockChips(totalValue, 20000, 10, new Vector2(scr_W * 0.5f, scr_H * 0.75f));
            game.creatBlockChips(totalValue, 20000, 20, new Vector2(scr_W * 0.5f, scr_H * 0.6f));
        } else if (totalValue > 500000) {
            SoundManager.instance.play("sfx_chips_drop_b_3");
            game.creatBlockChips(totalValue, 20000, 20, new Vector2(scr_W * 0.35f, scr_H * 0.65f));
            game.creatBlockChips(totalValue, 20000, 20, new Vector2(scr_W * 0.65f, scr_H * 0.65f));
            game.creatBlockChips(totalValue, 20000, 20, new Vector2(scr_W * 0.5f, scr_H * 0.75f));
            game.creatBlockChips(totalValue, 20000, 20, new Vector2(scr_W * 0.5f, scr_H * 0.6f));
        } else {
            if (totalValue <= 5000) {
                SoundManager.instance.play("sfx_chips_drop_sm");
            }
            payWithDenominations(game, chipValues.length - 1, totalValue, new Vector2(scr_W *0.5f, scr_H *0.5f), scr_W);
        }
        // The sweep starts right away rather than after the blocks; onReturn may be null.
        collectChips(chipStackList, game.getHud().gGame(), scr_W, scr_H, () -> runIfPresent(onReturn));
    }

 
    private static void payWithDenominations(GSGame game, int denominationIndex, long remaining, Vector2 location, float scr_W) {
        // denominationIndex is used only by this range check and the scatter radius; the loop
        // always starts from the largest chip. payOut passes 5, so on a 1280-wide screen the
        // radius is 12*5 = 60.
        if (denominationIndex < 0 || denominationIndex >= chipValues.length) return;
        final long totalValue = remaining;
        for (int i = chipValues.length - 1; i >= 0; i--) {
            int value = chipValues[i];
            // Greedy breakdown: for 1270, 500 gives 2 (270 left), 200 gives 1 (70 left), 50 gives
            // 1 (20 left) and 20 gives 1 (0 left); 100 and 10 are skipped. A zero or negative
            // total creates no block.
            if (value <= remaining && remaining > 0) {
                int count = (int) (remaining / value);
                remaining -= count * value;
                // At most 10 chips are drawn per denomination, whatever the real count.
                int displayCount = MathUtils.clamp(count, 1, 10);
                // Receives the payout total, as every other block does.
                game.creatBlockChips(totalValue, value, displayCount, MoneyFormat.randomPoint(
                        (int) location.x, (int) location.y, (int) (scr_W * 0.01f) * denominationIndex));
            }
        }
    }

  
    private static void runIfPresent(Runnable onReturn) {
        if (onReturn != null) {
            onReturn.run();
        }
    }

    public static void collectChips(ArrayList<ChipStack> chipStackList, UiGroup srcStage, float scr_W, float scr_H, final Runnable onReturn) {
        // After 0.5 s, every stack starts a 0.5 s linear drop to 10% below the bottom edge.
        // onReturn runs after a further 1.0 s whether or not stacks remain, even when the list is
        // empty.
        srcStage.addAction(Actions.sequence(
            Actions.delay(0.5f),
            new Action() {
                @Override
                public boolean act(float delta) {
                    for (int i = 0; i < chipStackList.size(); i++) {
                        final int index = i;
                        ActionUtils.moveToThen(
                            chipStackList.get(i),
                            chipStackList.get(i).getX() + chipStackList.get(i).getWidth() / 2f,
                            -scr_H * 0.1f,
                            Align.center,
                            0.5f,
                            Interpolation.linear,
                            new Action() {
                                @Override
                                public boolean act(float delta2) {
                                    // The last stack's callback removes every stack and empties
                                    // the list; all moves start together with the same duration.
                                    if (index >= chipStackList.size() - 1) {
                                        for (ChipStack stack : chipStackList) {
                                            stack.remove();
                                        }
                                        chipStackList.clear();
                                    }
                                    return true;
                                }
                            }
                        );
                    }
                    return true;
                }
            },
            Actions.delay(1.0f),
            new Action() {
                @Override
                public boolean act(float delta) {
                    if (onReturn != null) {
                        onReturn.run();
                    }
                    return true;
                }
            }
        ));
    }
}
