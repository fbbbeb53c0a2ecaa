/*
 * QuestReward holds a reward's index, award, label, city-unlock flag and city number, all set once
 * in the constructor. Only label, city unlock and city number have getters.
 */
package quest;

public class QuestReward {
    private String label;
    private boolean cityUnlock;
    private int award;
    private int index;
    private int cityNumber;

    public QuestReward(final int index, final int award, final boolean cityUnlock, final String label, final int cityNumber) {
        this.index = index;
        this.award = award;
        this.cityUnlock = cityUnlock;
        this.label = label;
        this.cityNumber = cityNumber;
    }

    public int getCityNumber() {
        return this.cityNumber;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isCityUnlock() {
        return this.cityUnlock;
    }
}
