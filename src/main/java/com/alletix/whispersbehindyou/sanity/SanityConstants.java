/*
 * Defines the light cut-off, the recovery rate and the darkness-tick thresholds that turn
 * accumulated darkness into a sanity stage from 0 to 3.
 */
package com.alletix.whispersbehindyou.sanity;

public final class SanityConstants {

    public static final int DARKNESS_LIGHT_THRESHOLD = 2;

    public static final int RECOVERY_PER_TICK = 1;

    public static final int STAGE_1_THRESHOLD = 600;

    public static final int STAGE_2_THRESHOLD = 2400;

    public static final int STAGE_3_THRESHOLD = 6000;

    public static final int MAX_SANITY_STAGE = 3;

    private SanityConstants() {}

    /**
     * Checks thresholds from the highest down, with inclusive bounds, so 2500 ticks gives 2, 600
     * gives 1 and 599 gives 0.
     */
    public static int stageFromDarknessTicks(int darknessTicks) {
        if (darknessTicks >= STAGE_3_THRESHOLD) return 3;
        if (darknessTicks >= STAGE_2_THRESHOLD) return 2;
        if (darknessTicks >= STAGE_1_THRESHOLD) return 1;
        return 0;
    }
}
