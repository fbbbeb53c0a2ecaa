package quest;

import java.util.ArrayList;

import blackjack.ChipValue;

public class EntryList {
    int themeId;
    private ArrayList<ChipValue> entries;

    /**
     * Creates one entry per chip id from firstChipId to lastChipId inclusive. names needs at least
     * lastChipId - firstChipId + 1 items. For example, 5 to 8 uses names[0] to names[3].
     */
    public EntryList(final int themeId, final int firstChipId, final int lastChipId, final String[] names) {
        this.themeId = themeId;
        this.entries = new ArrayList<ChipValue>();
        for (int i = firstChipId; i <= lastChipId; ++i) {
            this.entries.add(new ChipValue(i, names[i - firstChipId]));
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

    public int getThemeId() {
        return this.themeId;
    }

    /**
     * Throws if the list is empty.
     */
    public long getLastValue() {
        return this.entries.get(this.entries.size() - 1).getValue();
    }

    /**
     * Needs at least four entries.
     */
    public long getFourthValue() {
        return this.entries.get(3).getValue();
    }
}
