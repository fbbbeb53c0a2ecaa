package config;

public class GameConstants {
    /** Level-bar fill of a round with a win; half of it without. Five winning rounds fill it. */
    public static final float PROGRESS_STEP = 0.2f;
    public static final int LEVEL_STEP = 1;
}
