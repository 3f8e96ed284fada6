/*
 * Draws the fake crash overlay each frame while ClientCyberHorrorHandler's countdown is above
 * zero, and forwards the water tint to ClientCorruptionEffects; both are called from the sanity
 * vignette layer in ClientGuiLayers. The search-mode flag picks one of two screens: a recovery
 * scan with a progress bar, or a stopped-working notice. Both screens share the jittering text and
 * the blinking block.
 */
package com.alletix.whispersbehindyou.client;

import com.alletix.whispersbehindyou.corruption.CorruptionConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "whispers_behind_you", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientCyberHorrorEvents {

    private ClientCyberHorrorEvents() {}

    public static void renderFakeCrash(GuiGraphics graphics) {
        if (!ClientCyberHorrorHandler.isFakeCrashActive()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        int ticks = ClientCyberHorrorHandler.getFakeCrashTicks();
        // pct runs toward 1 as ticks run down, and starts at 0 only when the crash was triggered
        // with exactly total ticks; for example, 30 ticks left of 120 gives 0.75.
        int total = ClientCyberHorrorHandler.isFakeCrashSearchMode() ? CorruptionConstants.NULL_CRASH_TICKS : CorruptionConstants.FAKE_CRASH_TICKS;
        float pct = 1f - (float) ticks / total;
        // For positive ticks this cycles through -2, -1, 0 and 1; the first two lines use opposite
        // signs, so they shake apart.
        int jitterX = (ticks % 4) - 2;

        // An opaque fill hides the whole HUD and world view behind the text.
        graphics.fill(0, 0, w, h, 0xFF0D0D0D);

        if (ClientCyberHorrorHandler.isFakeCrashSearchMode()) {
            graphics.drawCenteredString(mc.font, "Skyline Recovery Scan", w / 2 + jitterX, h / 2 - 50, 0xFFCCCCCC);
            graphics.drawCenteredString(mc.font, "NULL entity detected — isolating process...", w / 2 - jitterX, h / 2 - 32, 0xFFFF5555);
            graphics.drawCenteredString(mc.font, "Do not close the game. This is not a real crash.", w / 2, h / 2 - 14, 0xFF888888);

            // Width is capped at 220 but leaves 20 pixels each side on narrow screens; a 200-wide
            // GUI gets a 160 bar.
            int barW = Math.min(220, w - 40);
            int barX = w / 2 - barW / 2;
            int barY = h / 2 + 8;
            graphics.fill(barX, barY, barX + barW, barY + 12, 0xFF222222);
            // The filled width and the percentage label both come from the same pct; the label
            // truncates, so 0.999 shows 99%.
            graphics.fill(barX, barY, barX + (int) (barW * pct), barY + 12, 0xFFAA2222);
            graphics.drawCenteredString(mc.font, "Searching: " + (int) (pct * 100f) + "%", w / 2, barY + 18, 0xFFAAAAAA);
        } else {
            graphics.drawCenteredString(mc.font, "Minecraft has stopped working", w / 2 + jitterX, h / 2 - 30, 0xFFFFFF);
            graphics.drawCenteredString(mc.font, "Code: 0xF4_SANITY_OVERFLOW", w / 2 - jitterX, h / 2 - 10, 0xFF5555);
            graphics.drawCenteredString(mc.font, "Collecting diagnostic data...", w / 2, h / 2 + 10, 0xAAAAAA);
            graphics.drawCenteredString(mc.font, "(overlay only — game still running)", w / 2, h / 2 + 28, 0xFF666666);
        }

        // The block is drawn on 4 ticks out of every 8, so it blinks.
        if (ticks % 8 < 4) {
            graphics.fill(w / 2 - 24, h / 2 + 48, w / 2 + 24, h / 2 + 88, 0xFF000000);
        }
    }

    public static void renderWaterGlitch(GuiGraphics graphics) {
        ClientCorruptionEffects.renderApproachWaterTint(graphics);
    }
}
