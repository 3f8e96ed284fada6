/*
 * While a player is in the corrupted repository dimension, seeds the area around them once with
 * scattered stone and deepslate and three chests holding system log books, then slows their fall
 * on every tick. A flag on the player's corruption state gates the one-time setup, and the flag is
 * set only after all blocks and chests are placed.
 */
package com.alletix.whispersbehindyou.corruption.phase3;

import com.alletix.whispersbehindyou.corruption.CorruptionState;
import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.lore.CorruptedLogBooks;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;

public final class Layer1RepositoryManager {

    private Layer1RepositoryManager() {
    }

    public static void tick(ServerPlayer player, SanityImpl sanity) {
        if (player.level().dimension() != ModDimensions.CORRUPTED_REPOSITORY) {
            return;
        }

        CorruptionState corruption = sanity.getCorruptionState();
        if (!corruption.isLayer1Initialized() && player.level() instanceof ServerLevel level) {
            initializeLayer(level, player, corruption);
        }

        applyLowGravity(player);
    }

    private static void initializeLayer(ServerLevel level, ServerPlayer player, CorruptionState corruption) {
        BlockPos origin = player.blockPosition();
        // Offsets cover x and z in -40..39 and y in -10..29, and only air cells are filled, so
        // some of the 48 tries place nothing.
        for (int i = 0; i < 48; i++) {
            int dx = player.getRandom().nextInt(80) - 40;
            int dy = player.getRandom().nextInt(40) - 10;
            int dz = player.getRandom().nextInt(80) - 40;
            BlockPos pos = origin.offset(dx, dy, dz);
            if (level.getBlockState(pos).isAir()) {
                Block block = player.getRandom().nextBoolean() ? Blocks.STONE : Blocks.DEEPSLATE;
                level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }

        // Chests replace whatever occupies these cells, unlike the scattered stone, which only
        // fills air.
        placeLogChest(level, origin.offset(12, 2, 8), 0);
        placeLogChest(level, origin.offset(-14, 4, -10), 1);
        placeLogChest(level, origin.offset(6, -2, -18), 2);

        corruption.markLayer1Initialized();
    }

    private static void placeLogChest(ServerLevel level, BlockPos pos, int logIndex) {
        level.setBlock(pos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
            // Slot 13 is the centre of the middle row of a single 27-slot chest.
            chest.setItem(13, CorruptedLogBooks.createSystemLog(logIndex));
        }
    }

    // Dampens falling speed so the player drifts down slowly.
    private static void applyLowGravity(ServerPlayer player) {
        Vec3 motion = player.getDeltaMovement();
        // This only acts while falling faster than 0.08 per tick: a fall of -0.5 becomes -0.275,
        // and horizontal speed keeps 98 percent.
        if (motion.y < -0.08) {
            player.setDeltaMovement(motion.x * 0.98, motion.y * 0.55, motion.z * 0.98);
        }
    }
}
