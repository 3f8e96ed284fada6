package com.alletix.whispersbehindyou.corruption;

/**
 * Tuning values; tick counts are game ticks at 20 per second, so 600 is 30 seconds.
 */
public final class CorruptionConstants {

    private CorruptionConstants() {}

    /** Sanity fraction that triggers corruption. */
    public static final float SANITY_TRIGGER_FRACTION = 0.2F;

    /** Random world tick chance. */
    public static final float RANDOM_WORLD_TICK_CHANCE = 0.01F;

    /** Sign placement distance from player along look direction (blocks). */
    public static final int SIGN_MIN_DISTANCE = 5;
    /**
     * Both bounds inclusive: a sign lands 5 to 10 blocks away.
     */
    public static final int SIGN_MAX_DISTANCE = 10;

    /** Sector coordinate offset from origin player (blocks). */
    public static final int SECTOR_MIN_OFFSET = 120;
    /**
     * Both bounds inclusive, applied per axis in either direction.
     */
    public static final int SECTOR_MAX_OFFSET = 280;

    /** Core breach shaft dimensions (horizontal footprint). */
    public static final int BREACH_SHAFT_SIZE = 4;

    /** Breach descends from surface to this Y. */
    public static final int BREACH_SURFACE_Y = -64;

    /** Distance at which the player is considered "inside" the sector. */
    public static final double SECTOR_ARRIVAL_RADIUS = 10.0D;

    /** Void fall threshold Y. */
    public static final int VOID_Y_OVERWORLD = -66;

    /** Cooldown between void teleports (ticks). */
    public static final int VOID_TRANSITION_COOLDOWN = 120;

    /** Cooldown between sign spawns per player (ticks). */
    public static final int CORRUPTION_SIGN_COOLDOWN = 600;

    /** Approach escalation distance cap (blocks). */
    public static final double APPROACH_MAX_RADIUS = 128.0D;

    /** Leaf-rain radius during approach phase (blocks). */
    public static final int APPROACH_LEAF_RADIUS = 24;

    /** Water multiply radius during approach phase (blocks). */
    public static final int APPROACH_WATER_RADIUS = 16;

    /** Block shower start Y per layer. */
    public static final int LAYER1_SPAWN_Y = 200;
    public static final int LAYER2_SPAWN_Y = 160;
    public static final int LAYER3_SPAWN_Y = 100;

    /** Fake crash overlay duration (ticks). */
    public static final int FAKE_CRASH_TICKS = 60;

    /** Null System Crash overlay max duration (ticks). */
    public static final int NULL_CRASH_TICKS = 100;

    /** Null crash cooldown (ticks). */
    public static final int NULL_CRASH_COOLDOWN = 600;

    /** Mainframe anomaly proximity trigger range. */
    public static final double ANOMALY_TRIGGER_RANGE = 8.0D;

    /** Doppelganger proximity trigger range. */
    public static final double DOPPELGANGER_TRIGGER_RANGE = 5.0D;

    /** Origin Y used for spawning in The Mainframe. */
    public static int mainframeOriginYForSpawn() {
        return 98;
    }
}
