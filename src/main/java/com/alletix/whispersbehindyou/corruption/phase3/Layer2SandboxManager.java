/*
 * While a player is in the sandbox dimension, lays a 17 by 17 black concrete floor under them on
 * first arrival. On every tick after that it keeps obsidian under their feet, erodes the path
 * behind them, sends a timed system message and passes the tick to the doppelganger spawn logic.
 * The first-arrival flag and the message cooldown are both stored on the player's corruption
 * state.
 */
package com.alletix.whispersbehindyou.corruption.phase3;

import com.alletix.whispersbehindyou.corruption.CorruptionState;
import com.alletix.whispersbehindyou.corruption.phase5.DoppelgangerSpawnManager;
import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Layer2SandboxManager {

    /**
     * Value written into the sandbox message cooldown each time the message is sent.
     */
    private static final int MESSAGE_INTERVAL = 400;

    private Layer2SandboxManager() {
    }

    public static void tick(ServerPlayer player, SanityImpl sanity) {
        if (player.level().dimension() != ModDimensions.WATCHERS_SANDBOX) {
            return;
        }

        CorruptionState corruption = sanity.getCorruptionState();
        if (!corruption.isLayer2Initialized() && player.level() instanceof ServerLevel level) {
            corruption.markLayer2Initialized();
            buildVoidPlane(level, player.blockPosition());
        }

        maintainPath(player);
        sendSystemLogs(player, corruption);
        DoppelgangerSpawnManager.tick(player);
    }

    private static void buildVoidPlane(ServerLevel level, BlockPos center) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) {
                // Offsets -8..8 give 17 cells per side, one block below the player's feet.
                cursor.set(center.getX() + dx, center.getY() - 1, center.getZ() + dz);
                level.setBlock(cursor, Blocks.BLACK_CONCRETE.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    // Places obsidian under the player and removes the block left behind them.
    private static void maintainPath(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        BlockPos below = player.blockPosition().below();
        if (level.getBlockState(below).isAir()) {
            level.setBlock(below, Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_CLIENTS);
        }

        // Steps one block against the sign of each horizontal motion component. Moving +x and -z
        // picks the cell at (-1, +1) from the block below, and with no horizontal motion it is the
        // block under the player.
        BlockPos trail = below.offset(
                -(int) Math.signum(player.getDeltaMovement().x),
                0,
                -(int) Math.signum(player.getDeltaMovement().z));
        // Only obsidian is removed, so this step never erodes the concrete starting plane.
        if (player.tickCount % 8 == 0 && level.getBlockState(trail).is(Blocks.OBSIDIAN)) {
            level.setBlock(trail, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    private static void sendSystemLogs(ServerPlayer player, CorruptionState corruption) {
        // A positive cooldown suppresses the message; otherwise the message is sent and the
        // cooldown is set to 400.
        if (corruption.getSandboxMessageCooldown() > 0) {
            return;
        }
        corruption.setSandboxMessageCooldown(MESSAGE_INTERVAL);
        player.sendSystemMessage(Component.literal("[SYSTEM_CLOCK_DESYNC]: TIME_MUTATION_DETECTED. ENTER THE MAIN GATE NOW.").withStyle(ChatFormatting.DARK_PURPLE));
    }
}
