package quest;

/**
 * All fields are set once in the constructor and never change afterwards.
 */
public class QuestReward {
    private String label;
    private boolean cityUnlock;
    private int award;
    private int index;
    private int reward;

    public QuestReward(final int index, final int award, final boolean cityUnlock, final String label, final int reward) {
        this.index = index;
        this.award = award;
        this.cityUnlock = cityUnlock;
        this.label = label;
        this.reward = reward;
    }

    public int getReward() {
        return this.reward;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isLocked() {
        return this.cityUnlock;
    }
}
