/*
 * Each tick, while the player is in the Mainframe dimension, this measures their distance to the
 * Null Zone position derived from the stored Mainframe origin and reacts in three nested bands.
 * The far band gives a periodic warning, the close band gives a warning with a glitch overlay and
 * reversed sound, and contact starts a fake crash through FakeCrashManager. Crash and warning
 * cooldowns live in CorruptionState, and so does the input-freeze flag, which pauses the whole
 * check while a crash runs. Checks go innermost first and each one returns, so at most one band
 * acts per tick.
 */
package com.alletix.whispersbehindyou.corruption.phase3;

import com.alletix.whispersbehindyou.corruption.CorruptionConstants;
import com.alletix.whispersbehindyou.corruption.CorruptionState;
import com.alletix.whispersbehindyou.corruption.phase4.FakeCrashManager;
import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Layer 03 — Null Zone proximity encounter logic.
 */
public final class MainframeNullEncounter {

    /**
     * Distances are in blocks and nested, so contact (5) lies inside close (12), which lies inside
     * warn (22).
     */
    private static final double WARN_RANGE = 22.0;
    private static final double CLOSE_RANGE = 12.0;
    private static final double CRASH_RANGE = 5.0;

    private MainframeNullEncounter() {}

    public static void tick(ServerPlayer player, SanityImpl sanity) {
        if (player.level().dimension() != ModDimensions.THE_MAINFRAME) return;
        CorruptionState corruption = sanity.getCorruptionState();
        // The Null Zone position can only be derived from a stored origin, and a frozen player is
        // already in a crash.
        if (!corruption.hasMainframeOrigin() || corruption.isInputFrozen()) return;

        BlockPos nullPos = Layer3MainframeManager.nullZonePosition(corruption.getMainframeOrigin());
        // The +0.5 aims at the block's horizontal centre, while Y is measured from the block's
        // base.
        double dx = player.getX() - (nullPos.getX() + 0.5);
        double dy = player.getY() - nullPos.getY();
        double dz = player.getZ() - (nullPos.getZ() + 0.5);
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        if (dist > WARN_RANGE) return;

        // For example, at a distance of 4.0 with the crash cooldown at 0, the crash fires and the
        // return stops a warning from also firing this tick.
        if (dist <= CRASH_RANGE && corruption.getNullCrashCooldown() <= 0) {
            player.sendSystemMessage(
                    Component.literal("[NULL] ENTITY_CONTACT — initiating recovery scan...")
                            .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
            FakeCrashManager.triggerNullCrash(player, sanity);
            corruption.setNullCrashCooldown(CorruptionConstants.NULL_CRASH_COOLDOWN);
            return;
        }

        // This is also reached inside contact range while the crash cooldown is still running, so
        // the player then gets the close warning instead.
        if (dist <= CLOSE_RANGE && corruption.getNullWarningCooldown() <= 0) {
            corruption.setNullWarningCooldown(50);
            player.sendSystemMessage(
                    Component.literal("[NULL] PRESENCE CONFIRMED — turn back.")
                            .withStyle(ChatFormatting.RED));
            ModNetwork.triggerGlitchOverlay(player, 30);
            ModNetwork.playReverseDistortedSound(player, nullPos.getX(), nullPos.getY(), nullPos.getZ());
            return;
        }

        // The far and close warnings share one cooldown, so either one holds back the other, and
        // the modulus only allows a try on every 60th tick of the player.
        if (dist <= WARN_RANGE && player.tickCount % 60 == 0 && corruption.getNullWarningCooldown() <= 0) {
            corruption.setNullWarningCooldown(80);
            player.sendSystemMessage(
                    Component.literal("[WARNING] NULL signature detected ahead...")
                            .withStyle(ChatFormatting.DARK_PURPLE));
            ModNetwork.triggerGlitchOverlay(player, 12);
        }
    }
}
