package timer;

import CalmeVo.GameUtils;

/**
 * A countdown kept in the preferences, so it survives a restart: a start time and a duration in
 * seconds. Ids: 1 lucky spin, 2 daily gift, 3 the quests' day. A new install has both at 0, so
 * the time left is at or below 0 and the timer has run out.
 */
public class DayTimer {
    private final String key;
    private long start;
    private float duration;

    public DayTimer(int id) {
        key = "Timer_" + id;
        start = GameUtils.getLong(key + "_Start", 0L);
        duration = GameUtils.getFloat(key + "_Duration", 0f);
    }

    public float getDuration() {
        return duration;
    }

    /** Seconds since the last reset; a clock set back gives 0, never a longer wait. */
    public float getElapsed() {
        return Math.max(0L, System.currentTimeMillis() - start) / 1000f;
    }

    public void reset() {
        start = System.currentTimeMillis();
        GameUtils.putLong(key + "_Start", start);
    }

    public void setDuration(float seconds) {
        duration = seconds;
        GameUtils.putFloat(key + "_Duration", seconds);
    }
}
