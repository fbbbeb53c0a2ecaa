package quest;

import java.util.ArrayList;

import blackjack.ChipValue;

public class EntryList {
    int firstId;
    private ArrayList<ChipValue> entries;

    /**
     * Creates one entry per value from startValue to endValue inclusive. names needs at least
     * endValue - startValue + 1 items. For example, 5 to 8 uses names[0] to names[3].
     */
    public EntryList(final int firstId, final int startValue, final int endValue, final String[] names) {
        this.firstId = firstId;
        this.entries = new ArrayList<ChipValue>();
        for (int i = startValue; i <= endValue; ++i) {
            this.entries.add(new ChipValue(i, names[i - startValue]));
        }
    }

    /**
     * Linear search returns the first entry with a matching value, or null if none matches.
     */
    public ChipValue findEntry(final long value) {
        for (int i = 0; i < this.entries.size(); ++i) {
            if (this.entries.get(i).getValue() == value) {
                return this.entries.get(i);
            }
        }
        return null;
    }

    public ArrayList<ChipValue> getEntries() {
        return this.entries;
    }

    public int getFirstId() {
        return this.firstId;
    }

    /**
     * Throws if the list is empty.
     */
    public long getLastId() {
        return this.entries.get(this.entries.size() - 1).getValue();
    }

    /**
     * Needs at least four entries.
     */
    public long getFourthId() {
        return this.entries.get(3).getValue();
    }
}
