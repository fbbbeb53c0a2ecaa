package quest;

/**
 * All fields are set once in the constructor and never change afterwards.
 */
public class QuestReward {
    private String label;
    private boolean locked;
    private int stars;
    private int index;
    private int reward;

    public QuestReward(final int index, final int stars, final boolean locked, final String label, final int reward) {
        this.index = index;
        this.stars = stars;
        this.locked = locked;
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
        return this.locked;
    }
}
