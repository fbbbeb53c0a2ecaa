package config;

public class GameConfig {
    /** The least chip reward of a level-up. */
    public static final long levelReward = 500L;
}
