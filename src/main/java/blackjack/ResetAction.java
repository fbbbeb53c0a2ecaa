/*
 * Action that calls reshuffle on the task's table with the task's onReturn, once, the first time
 * it runs.
 */
package blackjack;

import com.badlogic.gdx.scenes.scene2d.Action;

class ResetAction extends Action {
    final ResetTask task;

    ResetAction(ResetTask task) {
        this.task = task;
    }

    @Override
    public boolean act(float delta) {
        task.table.reshuffle(task.onReturn);
        return true;
    }
}
