/*
 * Holds the last sanity values pushed by applySync in static fields and derives the audio and
 * visual strengths from them. Most effects switch on only in darkness at stage 3, while dread and
 * pitch also scale with lower stages. The camera waves use the local player's tick count plus the
 * partial tick, so they move smoothly from frame to frame.
 */
package com.alletix.whispersbehindyou.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

/** Client-side sanity state synced from the server. */
public final class ClientSanityHandler {
    private static int stage;
    private static int darknessTicks;
    private static boolean inDarkness;

    private ClientSanityHandler() {
    }

    public static void applySync(int newStage, int newDarknessTicks, boolean newInDarkness) {
        int previousStage = stage;
        // The stage is clamped to 0..3, and negative darkness ticks become 0.
        stage = Mth.clamp(newStage, 0, 3);
        darknessTicks = Math.max(0, newDarknessTicks);
        inDarkness = newInDarkness;

        // The sound plays only when the stage rises, so repeated syncs at the same stage and drops
        // stay silent; a jump from 1 to 3 plays once, for stage 3.
        if (stage > previousStage && stage >= 1) {
            ClientHallucinationSounds.playSanityStageUp(stage);
        }
    }

    public static int getStage() {
        return stage;
    }

    public static int getDarknessTicks() {
        return darknessTicks;
    }

    public static boolean isInDarkness() {
        return inDarkness;
    }

    /** Full horror visuals only apply while in darkness at stage 3. */
    public static boolean isStage3VisualActive() {
        return inDarkness && stage >= 3;
    }

    /** Normalized dread factor based on sanity stage and darkness duration. */
    public static float getDreadFactor() {
        if (!inDarkness || stage < 1) {
            return 0f;
        }
        float stagePart = stage / 3f;
        // The darkness share saturates at 6000 ticks; stage 2 with 3000 ticks gives 0.667 × 0.65 +
        // 0.5 × 0.35 ≈ 0.608.
        float darknessPart = Mth.clamp(darknessTicks / 6000f, 0f, 1f);
        return Mth.clamp(stagePart * 0.65f + darknessPart * 0.35f, 0f, 1f);
    }

    /** Strength of the stage 3 visual effects (0 when inactive). */
    public static float getVisualEffectStrength() {
        if (!isStage3VisualActive()) {
            return 0f;
        }
        return 1f;
    }

    public static float getVignetteStrength() {
        if (!isStage3VisualActive()) {
            return 0f;
        }
        return 0.72f;
    }

    /** {r,g,b} tint for the wasted shader. */
    public static float[] getWastedShaderTint() {
        // Strength here is only ever 0 or 1, so the tint is either white (no change) or a flat
        // dark warm grey.
        float strength = getVisualEffectStrength();
        if (strength <= 0.001f) {
            return new float[] {1f, 1f, 1f};
        }

        float grey = 0.38f;
        return new float[] {
                0.82f * grey,
                0.76f * grey,
                0.70f * grey
        };
    }

    /** Fog far-plane pull-in fraction, used to simulate reduced visibility. */
    public static float getFogViewReduction() {
        // Yields either 0 or 0.68, because visual strength is binary.
        return getVisualEffectStrength() * 0.68f;
    }

    public static float getPitchMultiplier() {
        if (!inDarkness || stage < 1) {
            return 1f;
        }
        return switch (stage) {
            case 1 -> 0.92f;
            case 2 -> 0.82f;
            case 3 -> 0.68f;
            default -> 1f;
        };
    }

    public static float getLightFlickerBoost() {
        if (!isStage3VisualActive()) {
            return 0f;
        }
        return 0.32f;
    }

    public static float getCameraShakeAmplitude(float partialTick) {
        if (!isStage3VisualActive()) {
            return 0f;
        }
        float time = getClientTick(partialTick) * 0.11f;
        // Multiplying two sines at a 1.7 ratio gives an irregular beat within ±2.4.
        float wave = Mth.sin(time) * Mth.sin(time * 1.7f);
        return wave * 2.4f;
    }

    public static float getCameraRoll(float partialTick) {
        if (!isStage3VisualActive()) {
            return 0f;
        }
        float time = getClientTick(partialTick) * 0.07f;
        // The roll completes a cycle about every 69 ticks (2π / 0.091), with an amplitude of ±1.6.
        return Mth.sin(time * 1.3f) * 1.6f;
    }

    private static float getClientTick(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // With no player, time is 0, so both sine waves return 0.
        if (player == null) {
            return 0f;
        }
        return player.tickCount + partialTick;
    }
}
