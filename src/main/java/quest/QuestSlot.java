package quest;

import data.GameData;

public class QuestSlot {
    boolean active;
    boolean enabled;
    int slot;
    String name;
    String icon;
    String description;
    int level;
    String tag;
    int cost;

    public QuestSlot(final int slot, final String name, final String icon, final String description, final int level, final String tag, final int cost, final boolean enabled) {
        this.active = false;
        this.slot = slot;
        this.name = name;
        this.icon = icon;
        this.description = description;
        this.level = level;
        this.tag = tag;
        this.cost = cost;
        this.enabled = enabled;
        // Replaces the false set above with the activation state stored for this slot, so the
        // stored state wins.
        this.refresh();
    }

    /**
     * Updates both the in-memory flag and the stored flag for this slot, so the change survives a
     * reload.
     */
    public void activate() {
        this.active = true;
        GameData.PlayerStore.setActivated(this.slot, true);
    }

    /**
     * Caches the stored flag in active and returns it.
     */
    public boolean refresh() {
        return this.active = GameData.PlayerStore.isActivated(this.slot);
    }

    public String getIcon() {
        return this.icon;
    }

    public int getCost() {
        return this.cost;
    }

    public int getSlot() {
        return this.slot;
    }

    public String getName() {
        return this.name;
    }

    public int getLevel() {
        return this.level;
    }

    public String getTag() {
        return this.tag;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void deactivate() {
        // slot 1 always stays active
        if (this.slot == 1) {
            return;
        }
        this.active = false;
        GameData.PlayerStore.setActivated(this.slot, false);
    }
}
