/*
 * QuestSlot describes one selectable slot with display data fixed at construction: banner, city
 * name, avatar, level, minimum bet text and deck count. Its active state is mirrored in
 * GameData.PlayerStore, keyed by slot number. The constructor calls refresh, so active starts from
 * the stored value. activate and deactivate write both the field and the store.
 */
package quest;

import data.GameData;

public class QuestSlot {
    boolean active;
    boolean enabled;
    int slot;
    String banner;
    String cityName;
    String avatar;
    int level;
    String minBet;
    int decks;

    public QuestSlot(final int slot, final String banner, final String cityName, final String avatar, final int level, final String minBet, final int decks, final boolean enabled) {
        this.active = false;
        this.slot = slot;
        this.banner = banner;
        this.cityName = cityName;
        this.avatar = avatar;
        this.level = level;
        this.minBet = minBet;
        this.decks = decks;
        this.enabled = enabled;
        this.refresh();
    }

    public void activate() {
        this.active = true;
        GameData.PlayerStore.setActivated(this.slot, true);
    }

    public boolean refresh() {
        // This assigns and returns the stored value, so the caller gets the refreshed state
        // directly.
        return this.active = GameData.PlayerStore.isActivated(this.slot);
    }

    public String getCityName() {
        return this.cityName;
    }

    public int getDecks() {
        return this.decks;
    }

    public int getSlot() {
        return this.slot;
    }

    public String getBanner() {
        return this.banner;
    }

    public int getLevel() {
        return this.level;
    }

    public String getMinBet() {
        return this.minBet;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void deactivate() {
        // slot 1 always stays active
        if (this.slot == 1) {
            return;
        }
        // The field and the store are updated together so that a later refresh agrees with this
        // object.
        this.active = false;
        GameData.PlayerStore.setActivated(this.slot, false);
    }
}
