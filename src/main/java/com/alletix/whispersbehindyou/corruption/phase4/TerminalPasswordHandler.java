/*
 * Handles text typed into a fake terminal. The input is trimmed, lowercased and stripped of one
 * leading slash, then checked in order for emptiness, blocked command-like input and the override
 * password. Every branch replies through respond. The password sets the terminal-override flag
 * that ClockDoorManager also reads, and in the Mainframe, with a known origin and the wall still
 * standing, it clears the corruption wall, records that, and opens the door.
 */
package com.alletix.whispersbehindyou.corruption.phase4;

import com.alletix.whispersbehindyou.corruption.CorruptionState;
import com.alletix.whispersbehindyou.corruption.phase3.Layer3MainframeManager;
import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Fake terminal password gate.
 */
public final class TerminalPasswordHandler {

    /**
     * This is compared against normalized input, so "  /OVERRIDE_0X " also matches.
     */
    public static final String PASSWORD_OVERRIDE = "override_0x";

    private TerminalPasswordHandler() {}

    public static void processInput(ServerPlayer player, SanityImpl sanity, String input) {
        // input must not be null.
        String trimmed = input.trim().toLowerCase();
        CorruptionState corruption = sanity.getCorruptionState();

        // Only one slash is removed, so "//tp" becomes "/tp" and falls through to UNKNOWN_COMMAND.
        if (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }

        // Blank input and a lone "/" both end up here.
        if (trimmed.isEmpty()) {
            respond(player, "NORTHGATE_TERMINAL v0.4 — awaiting input...");
            return;
        }

        // This runs before the password check, so any input with a space is denied, even one that
        // starts with the password.
        if (isVanillaCommand(trimmed)) {
            respond(player, "ACCESS_DENIED");
            return;
        }

        if (PASSWORD_OVERRIDE.equals(trimmed)) {
            // The flag is set even when the wall is not cleared here, for example outside the
            // Mainframe, and the reply is the same either way.
            corruption.setTerminalOverrideActive(true);
            if (!corruption.isCorruptionWallCleared() && player.level() instanceof ServerLevel level
                    && level.dimension() == ModDimensions.THE_MAINFRAME && corruption.hasMainframeOrigin()) {
                Layer3MainframeManager
                        .clearCorruptionWall(level, corruption.getMainframeOrigin());
                // Recording the clear stops a repeated password from clearing the wall again.
                corruption.markCorruptionWallCleared();
                Layer3MainframeManager
                        .setDoorOpen(level, corruption.getMainframeOrigin(), true);
            }
            respond(player, "OVERRIDE_ACCEPTED — corrupted wall purged.");
            return;
        }

        respond(player, "UNKNOWN_COMMAND — consult .log files.");
    }

    /**
     * The four words must match exactly, but "whispers" matches as a prefix and a space anywhere
     * matches.
     */
    private static boolean isVanillaCommand(String input) {
        return input.equals("help") || input.equals("gamemode")
                || input.equals("tp") || input.equals("give")
                || input.startsWith("whispers") || input.contains(" ");
    }

    /**
     * Each reply goes both to the terminal screen packet and to chat.
     */
    private static void respond(ServerPlayer player, String message) {
        ModNetwork.terminalResponse(player, message);
        player.sendSystemMessage(Component.literal("[NORTHGATE] " + message)
                .withStyle(ChatFormatting.GREEN));
    }
}
