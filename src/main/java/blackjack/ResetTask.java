/*
 * Runnable that CardTable.fanDeck passes to flyTo. When run, it queues on the table a one-second
 * delay followed by a ResetAction, which reshuffles with the stored onReturn.
 */
package blackjack;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

class ResetTask implements Runnable {
    final CardTable table;
    final Runnable onReturn;

    ResetTask(CardTable table, Runnable onReturn) {
        this.table = table;
        this.onReturn = onReturn;
    }

    @Override
    public void run() {
        table.addAction(
                new SequenceAction(
                        Actions.delay(1.0f,
                                new ResetAction(this))));
    }
}
