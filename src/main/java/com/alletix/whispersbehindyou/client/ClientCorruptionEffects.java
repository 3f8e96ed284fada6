/*
 * Keeps a client-side glitch countdown that triggers extend and each client tick shortens, and
 * turns it into a clamped 0.15–0.85 strength for overlays. It also draws two thin translucent bars
 * at the top and bottom screen edges, scaled by the server-synced approach intensity.
 */
package com.alletix.whispersbehindyou.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * Client-side corruption visuals (glitch timer, water tint).
 */
public final class ClientCorruptionEffects {

    private static int glitchTicks;

    private ClientCorruptionEffects() {}

    public static void triggerGlitch(int durationTicks) {
        // Taking the max means a shorter trigger never cuts a running glitch short; with 50 ticks
        // left, triggerGlitch(20) keeps 50.
        glitchTicks = Math.max(glitchTicks, durationTicks);
    }

    public static void clientTick() {
        if (glitchTicks > 0) {
            glitchTicks--;
        }
    }

    /** 0–1 glitch intensity for HUD overlays */
    public static float getGlitchStrength() {
        if (glitchTicks <= 0) {
            return 0;
        }
        // Example: 40 ticks gives 0.5, 200 ticks gives 2.5 clamped to 0.85, and 1 tick gives
        // 0.0125 raised to 0.15, so any active glitch is at least 0.15.
        return Mth.clamp(glitchTicks / 80f, 0.15f, 0.85f);
    }

    public static void renderApproachWaterTint(GuiGraphics graphics) {
        float intensity = ClientCyberHorrorHandler.getApproachIntensity();
        if (intensity <= 0.05f) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // Intensity 1 gives alpha 80, shifted into the top byte of the ARGB colour. The bottom
        // 6-pixel bar uses the full alpha and the top bar half of it.
        int alpha = (int) (Mth.clamp(intensity, 0f, 1f) * 80f);

        int h = mc.getWindow().getGuiScaledHeight();
        int w = mc.getWindow().getGuiScaledWidth();

        graphics.fill(0, h - 6, w, h, (alpha << 24) | 0x440022);
        graphics.fill(0, 0, w, 6, ((alpha / 2) << 24) | 0x220044);
    }
}
