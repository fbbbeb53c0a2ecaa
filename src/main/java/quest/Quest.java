/*
 * Quest holds one quest definition: category, title, type, keys, target and gift count. Its
 * changing state, the progress count and the taken flag, lives in GameData.PlayerStore under a key
 * built only from category and type, so two quests sharing both share one progress value. update
 * adds each round's amount to that value, and getProgressRatio divides it by target. reset zeroes
 * the progress and clears the taken flag.
 */
package quest;

import data.GameData;

import com.badlogic.gdx.math.MathUtils;

public class Quest {
    String keys;
    long target;
    String title;
    String category;
    long gifts;
    int typeQuest;

    public Quest(final String category, final String title, final int typeQuest, final String keys, final long target, final long gifts) {
        this.category = category;
        this.title = title;
        this.typeQuest = typeQuest;
        this.keys = keys;
        this.target = target;
        this.gifts = gifts;
    }

    /**
     * Progress stops growing once the reward is taken or the target is reached. Type 1 counts
     * every round, 2 counts rounds with the outcome named by keys, 3 counts split rounds and 4
     * adds the win amount. Any other type adds 0.
     */
    public void update(final boolean won, final boolean dealerWon, final boolean winAce, final boolean insured, final boolean split, final long winAmount) {
        // The check runs before the add, so one add can overshoot the target. For example, with
        // progress 90 and target 100, a type 4 win of 50 stores 140, yet the ratio stays clamped
        // at 1.
        if (this.isTaken() || this.getProgressRatio() >= 1.0f) {
            return;
        }
        long amount = 0L;
        switch (this.typeQuest) {
            case 3: {
                if (split) {
                    amount = 1L;
                    break;
                }
                break;
            }
            case 2: {
                // counts one round when the outcome named by the keys happened
                amount = 1L;
                // The match is case-sensitive. "Play" counts every round, like type 1, and any
                // unlisted keys value counts nothing.
                switch (keys) {
                    case "WIN":
                        if (!won) {
                            amount = 0L;
                            break;
                        }
                        break;
                    case "DEALERWIN":
                        if (!dealerWon) {
                            amount = 0L;
                            break;
                        }
                        break;
                    case "Play":
                        break;
                    case "WINACE":
                        if (!winAce) {
                            amount = 0L;
                            break;
                        }
                        break;
                    case "INSURANCE":
                        if (!insured) {
                            amount = 0L;
                            break;
                        }
                        break;
                    default:
                        amount = 0L;
                        break;
                }
                break;
            }
            case 4: {
                CalmeVo.GameUtils.logEvent("WinAmount" + winAmount + " > " + won + "  " + winAce);
                // Normal and ace wins both count. QuestManager sums the amounts of both kinds into
                // winAmount.
                if (won || winAce) {
                    amount = winAmount;
                    break;
                }
                amount = 0L;
                break;
            }
            case 1: {
                amount = 1L;
                break;
            }
        }
        // This is called even when amount is 0, which leaves the stored progress unchanged.
        GameData.PlayerStore.addProgress(this.getKey(), amount);
    }

    public long getGifts() {
        return this.gifts;
    }

    public String getKey() {
        // For example, category "Win" with type 2 gives "Quest_Win_2". The taken flag appends
        // "_Take" to it.
        return "Quest_" + this.category + "_" + this.typeQuest;
    }

    public long getProgress() {
        return GameData.PlayerStore.getProgress(this.getKey());
    }

    public float getProgressRatio() {
        // The division is done in float. For example, progress 30 of target 120 gives 0.25.
        return MathUtils.clamp((float) this.getProgress() / this.target, 0f, 1f);
    }

    public long getTarget() {
        return this.target;
    }

    public String getCategory() {
        return this.category;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isTaken() {
        return GameData.PlayerStore.isFlagSet(this.getKey() + "_Take");
    }

    public void reset() {
        GameData.PlayerStore.setProgress(this.getKey(), 0L);
        // Clearing the flag as well lets a reset quest gain progress again.
        this.setTaken(false);
    }

    public void setTaken(final boolean taken) {
        GameData.PlayerStore.setFlag(this.getKey() + "_Take", taken);
    }
}
