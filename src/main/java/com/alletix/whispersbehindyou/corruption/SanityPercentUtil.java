package com.alletix.whispersbehindyou.corruption;

/**
 * Maps darkness ticks into a 0–1 sanity percent:
 * {@code sanity = 1 - fractureProgress} with a 6000-tick fracture cap.
 */
public final class SanityPercentUtil {

    private SanityPercentUtil() {}

    /**
     * @param darknessTicks darkness ticks
     * @return 0..1 where 1 is stable and 0 is full fracture
     */
    public static float sanityPercent(int darknessTicks) {
        // For example, 1500 ticks gives 0.25 fractured and 0.75 sanity. 6000 or more gives 0, and
        // negative ticks clamp to full sanity 1.
        float fractured = clampedRatio(darknessTicks, 6000);
        return 1.0f - fractured;
    }

    /**
     * @param darknessTicks darkness ticks
     * @return 0..100 for percentage-style thresholds
     */
    public static int sanityPercentInt(int darknessTicks) {
        // For example, 1500 ticks becomes 0.75, which rounds to 75.
        return Math.round(sanityPercent(darknessTicks) * 100f);
    }

    /** Strict bottom-20% band ({@code < 0.2}). */
    public static boolean isBelowThreshold(int darknessTicks) {
        // Becomes true from about 4800 darkness ticks, which is 80% of the 6000 cap.
        return sanityPercent(darknessTicks) < CorruptionConstants.SANITY_TRIGGER_FRACTION;
    }

    /** {@code value / max} clamped to [0,1]; 0 when {@code max <= 0}. */
    private static float clampedRatio(int value, int max) {
        if (max <= 0) {
            return 0f;
        }
        return Math.min(1f, Math.max(0f, (float) value / max));
    }
}
