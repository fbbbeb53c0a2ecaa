package data;

import CalmeVo.GameUtils;
import timer.DayTimer;

import java.util.HashMap;

/**
 * The player's saved state, kept in the "Save" preferences through GameUtils (every put flushes).
 * Callers reach the one instance under four names: PlayerStore, playerStore, store and instance.
 */
public class GameData {
    public static GameData PlayerStore, playerStore, store, instance;
    public static final long START_CHIPS = 5000L;

    public final String insuranceKey = "Insurance";
    public final String soft17Key = "Soft17";
    public final String autoHintKey = "AutoHint";
    public final String handCountKey = "HandCount";

    private final HashMap<Integer, DayTimer> timers = new HashMap<>();

    public GameData() {
        PlayerStore = playerStore = store = instance = this;
    }

    public long getChips(String seat) {
        return GameUtils.getLong("Chips_" + seat, START_CHIPS);
    }

    public long getLong(String seat) {
        return getChips(seat);
    }

    public void saveChips(String seat, long chips) {
        GameUtils.putLong("Chips_" + seat, chips);
    }

    /** Adds the amount to the seat's chips. */
    public void putLong(String seat, long amount) {
        saveChips(seat, getChips(seat) + amount);
    }

    public int getMaxBet(String seat) {
        return GameUtils.getInt("MaxBet_" + seat, 0);
    }

    public int getLevel(String seat) {
        return GameUtils.getInt("Level_" + seat, 1);
    }

    public void setLevel(String seat, int level) {
        GameUtils.putInt("Level_" + seat, level);
    }

    /** Experience: each full point past the level base fills the level bar once. */
    public void addProgress(String seat, float step) {
        GameUtils.putFloat("Exp_" + seat, GameUtils.getFloat("Exp_" + seat, 0f) + step);
    }

    public float getRatioNumerator(String seat) {
        return GameUtils.getFloat("Exp_" + seat, 0f) - getLevelProgress(seat);
    }

    public float getRatioDenominator(String seat) {
        return 1f;
    }

    public float getLevelProgress(String seat) {
        return GameUtils.getFloat("LevelBase_" + seat, 0f);
    }

    public void setLevelProgress(String seat, int level, float progress) {
        GameUtils.putFloat("LevelBase_" + seat, progress);
    }

    /** A new game: start chips, level 1, no experience, back in the first city. */
    public void reset() {
        saveChips("Player", START_CHIPS);
        setLevel("Player", 1);
        GameUtils.putFloat("Exp_Player", 0f);
        setLevelProgress("Player", 1, 0f);
        setCurrentCity(1);
        unlockCity(1);
    }

    public String getData(String seat) {
        return "level=" + getLevel(seat) + ";chips=" + getChips(seat);
    }

    public void addProgress(String key, long amount) {
        setProgress(key, getProgress(key) + amount);
    }

    public long getProgress(String key) {
        return GameUtils.getLong(key, 0L);
    }

    public void setProgress(String key, long value) {
        GameUtils.putLong(key, value);
    }

    public boolean isFlagSet(String key) {
        return GameUtils.getBoolean(key, false);
    }

    public boolean getFlag(String key) {
        return isFlagSet(key);
    }

    public void setFlag(String key, boolean value) {
        GameUtils.putBoolean(key, value);
    }

    /** City 1 is open on a new install. */
    public boolean isActivated(int slot) {
        return GameUtils.getBoolean("City_" + slot, slot == 1);
    }

    public void setActivated(int slot, boolean active) {
        GameUtils.putBoolean("City_" + slot, active);
    }

    public int getCityIndex() {
        return GameUtils.getInt("CurrentCity", 1);
    }

    public void setCurrentCity(int city) {
        GameUtils.putInt("CurrentCity", city);
    }

    /** The city that the last level-up unlocked. */
    public int getLevel() {
        return GameUtils.getInt("UnlockedCity", 1);
    }

    public void unlockCity(int city) {
        GameUtils.putInt("UnlockedCity", city);
    }

    public DayTimer getDayTimer(int id) {
        return timers.computeIfAbsent(id, DayTimer::new);
    }

    /** Day of the daily gift's 7-day round, 1 to 7; 8 once day 7 is claimed. */
    public int getCurrentDay() {
        return GameUtils.getInt("DailyDay", 1);
    }

    public void setCurrentDay(int day) {
        GameUtils.putInt("DailyDay", day);
    }

    /** Every put is flushed already; kept for the callers that save after a change. */
    public void save() {
    }

    public boolean isSoundOn() {
        return GameUtils.getBoolean("Sound", true);
    }

    public boolean isMusicOn() {
        return GameUtils.getBoolean("Music", true);
    }

    public void setSoundOn(boolean on) {
        GameUtils.putBoolean("Sound", on);
    }

    public void setMusicOn(boolean on) {
        GameUtils.putBoolean("Music", on);
    }

    public String getLanguage() {
        return GameUtils.getString("Language", "");
    }

    public String getCountry() {
        return GameUtils.getString("Country", "");
    }

    public void setLanguage(String language) {
        GameUtils.putString("Language", language);
    }

    public void setCountry(String country) {
        GameUtils.putString("Country", country);
    }
}
