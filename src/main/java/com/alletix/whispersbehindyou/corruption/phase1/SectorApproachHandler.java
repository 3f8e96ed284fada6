/*
 * Runs each server tick for a player whose corruption state has a sector, but only in the
 * Overworld and only once the approach intensity at the player's position exceeds 0.01. Every 15
 * ticks it strips leaves around the player, and every 10 ticks it sends the corruption state and
 * intensity to the client. The leaf search radius and the number of random samples both grow with
 * intensity.
 */
package com.alletix.whispersbehindyou.corruption.phase1;

import com.alletix.whispersbehindyou.corruption.CorruptionConstants;
import com.alletix.whispersbehindyou.corruption.CorruptionState;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public final class SectorApproachHandler {

    private SectorApproachHandler() {
    }

    public static void tick(ServerPlayer player, SanityImpl sanity) {
        CorruptionState corruption = sanity.getCorruptionState();
        if (!corruption.hasSector() || player.level().dimension() != Level.OVERWORLD) {
            return;
        }

        float intensity = corruption.approachIntensity(player.getX(), player.getZ());
        if (intensity <= 0.01F) {
            return;
        }

        // Ticks that are multiples of both 15 and 10, such as 30 and 60, run the decay and the
        // sync in the same call.
        if (player.level() instanceof ServerLevel level && player.tickCount % 15 == 0) {
            decayLeaves(level, player, corruption, intensity);
        }

        if (player.tickCount % 10 == 0) {
            ModNetwork.syncCorruption(player, corruption, intensity);
        }
    }

    private static void decayLeaves(ServerLevel level, ServerPlayer player, CorruptionState corruption, float intensity) {
        // The cast truncates toward zero, so a product of 3.9 gives 3 and the method returns
        // without touching any block.
        int radius = (int) (CorruptionConstants.APPROACH_LEAF_RADIUS * intensity);
        if (radius < 4) {
            return;
        }

        BlockPos center = player.blockPosition();
        // Intensity 0.5 gives 20 samples, and intensity 1.0 gives 32.
        int attempts = (int) (8.0F + intensity * 24.0F);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int i = 0; i < attempts; i++) {
            int dx = player.getRandom().nextInt(radius * 2 + 1) - radius;
            int dy = player.getRandom().nextInt(7) - 3;
            int dz = player.getRandom().nextInt(radius * 2 + 1) - radius;
            cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);

            BlockState state = level.getBlockState(cursor);
            if (state.is(BlockTags.LEAVES)) {
                // UPDATE_CLIENTS sends the change to clients without notifying neighbouring
                // blocks.
                level.setBlock(cursor, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            } else if (isWater(state) && cursor.distSqr(new BlockPos(corruption.getSectorX(), cursor.getY(), corruption.getSectorZ())) < radius * radius) {
                // The old and new states are the same, so the block is only re-sent to clients and
                // the world is not changed.
                level.sendBlockUpdated(cursor, state, state, Block.UPDATE_ALL);
            }
        }
    }

    private static boolean isWater(BlockState state) {
        // This reads the fluid state, so waterlogged blocks count as water too.
        return state.getFluidState().is(Fluids.WATER)
                || state.getFluidState().is(Fluids.FLOWING_WATER);
    }
}
