/*
 * Decides whether the Mainframe code door may open: either the terminal override is active or the
 * clock gate is open. On each tick where that holds, it opens the door, clears the corruption wall
 * once if the override is set, and now and then shows an action-bar notice. The clock uses the
 * hour and minute stored in CorruptionState, and falls back to server local time when either is
 * negative.
 */
package com.alletix.whispersbehindyou.corruption.phase5;

import com.alletix.whispersbehindyou.corruption.CorruptionState;
import com.alletix.whispersbehindyou.corruption.phase3.Layer3MainframeManager;
import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import java.time.LocalTime;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Clock gate + code door sync.
 */
public final class ClockDoorManager {

    private ClockDoorManager() {}

    public static boolean canUnlockDoor(ServerPlayer player, SanityImpl sanity) {
        CorruptionState corruption = sanity.getCorruptionState();
        // The override skips the clock check entirely.
        if (corruption.isTerminalOverrideActive()) return true;
        return isClockGateOpen(corruption);
    }

    public static boolean isClockGateOpen(CorruptionState corruption) {
        int hour = corruption.getClientClockHour();
        int minute = corruption.getClientClockMinute();

        // A negative value means no client clock has been stored.
        if (hour < 0 || minute < 0) {
            hour = LocalTime.now().getHour();
            minute = LocalTime.now().getMinute();
        }

        // For example, 14:14 opens because hour equals minute, and any time from 0:00 to 5:59
        // opens by hour, while 6:00 to 23:59 stays shut otherwise.
        if (hour == minute) return true;
        return hour == 0 || (hour >= 0 && hour < 6);
    }

    public static void tickClockSync(ServerPlayer player, SanityImpl sanity) {
        if (player.level().dimension() != ModDimensions.THE_MAINFRAME) return;
        CorruptionState corruption = sanity.getCorruptionState();
        if (!corruption.hasMainframeOrigin() || !corruption.isMainframeInitialized()) return;

        if (!canUnlockDoor(player, sanity)) return;

        if (player.level() instanceof ServerLevel level) {
            // This clears a wall left standing when the password was entered outside the
            // Mainframe, where the terminal only set the flag.
            if (corruption.isTerminalOverrideActive() && !corruption.isCorruptionWallCleared()) {
                Layer3MainframeManager.clearCorruptionWall(level, corruption.getMainframeOrigin());
                corruption.markCorruptionWallCleared();
            }
            // This is repeated on every qualifying tick, and nothing here closes the door.
            Layer3MainframeManager.setDoorOpen(level, corruption.getMainframeOrigin(), true);

            // Passing true shows the notice above the hotbar, once every 200 player ticks.
            if (player.tickCount % 200 == 0) {
                player.displayClientMessage(
                        Component.literal("[SYSTEM] GATE_SYNC — code door open.")
                                .withStyle(ChatFormatting.GREEN), true);
            }
        }
    }
}
