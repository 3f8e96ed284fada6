package com.alletix.whispersbehindyou.corruption.phase4;

import com.alletix.whispersbehindyou.corruption.CorruptionConstants;
import com.alletix.whispersbehindyou.corruption.CorruptionState;
import com.alletix.whispersbehindyou.corruption.phase3.Layer3MainframeManager;
import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.core.BlockPos;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Temporary input freeze + glitch overlay. Keeps the player alive and in-game.
 */
public final class FakeCrashManager {

    private FakeCrashManager() {}

    public static void trigger(ServerPlayer player, SanityImpl sanity) {
        triggerInternal(player, sanity, true, CorruptionConstants.FAKE_CRASH_TICKS, false);
    }

    public static void triggerNullCrash(ServerPlayer player, SanityImpl sanity) {
        triggerInternal(player, sanity, false, CorruptionConstants.NULL_CRASH_TICKS, true);
    }

    /**
     * Only one fake crash runs at a time. A trigger while input is frozen is dropped, not queued.
     */
    private static void triggerInternal(ServerPlayer player, SanityImpl sanity, boolean teleportAfter, int duration, boolean searchMode) {
        CorruptionState corruption = sanity.getCorruptionState();
        if (corruption.isInputFrozen()) return;

        corruption.setInputFrozen(true);
        ModNetwork.triggerFakeCrash(player, duration, searchMode);

        // The effects outlast the freeze by 20 ticks so they still cover the completion step. A
        // null crash of 100 ticks gives 120-tick effects.
        int effectDuration = duration + 20;
        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, effectDuration, 0, false, false, true));
        // Amplifier 255 is the highest slowness level and keeps the player in place during the
        // freeze.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, effectDuration, 255, false, false, true));

        player.setDeltaMovement(Vec3.ZERO);

        // Completion waits in the corruption state until tick() sees the server reach its tick; the
        // server's own task queue would run it at once whenever it has time to spare. Without a
        // ServerLevel the freeze is lifted at once so the player cannot stay stuck.
        if (player.level() instanceof ServerLevel level) {
            corruption.setPendingCrash(new TickTask(
                    level.getServer().getTickCount() + duration,
                    () -> completeCrash(player, sanity, level, teleportAfter)));
        } else {
            corruption.setInputFrozen(false);
        }
    }

    /**
     * Runs the pending completion once the server has reached its tick.
     */
    public static void tick(ServerPlayer player, SanityImpl sanity) {
        CorruptionState corruption = sanity.getCorruptionState();
        TickTask pending = corruption.getPendingCrash();
        if (pending != null && pending.getTick() <= player.serverLevel().getServer().getTickCount()) {
            corruption.setPendingCrash(null);
            pending.run();
        }
    }

    /**
     * Always lifts the freeze. Only the plain trigger path goes on to mark the lock room and
     * teleport there.
     */
    private static void completeCrash(ServerPlayer player, SanityImpl sanity, ServerLevel level, boolean teleportAfter) {
        CorruptionState corruption = sanity.getCorruptionState();
        corruption.setInputFrozen(false);

        ModNetwork.triggerGlitchOverlay(player, 40);

        if (!teleportAfter) return;

        corruption.markInLockRoom();
        BlockPos origin = Layer3MainframeManager
                .resolveOrigin(corruption, player);
        BlockPos lockRoom = Layer3MainframeManager
                .lockRoomPosition(origin);

        player.teleportTo(lockRoom.getX() + 0.5, lockRoom.getY(), lockRoom.getZ() + 0.5);

        // The teleport happens in any dimension, but the three-block column starting at the lock
        // room is placed only in the Mainframe. UPDATE_ALL notifies neighbours and clients.
        if (level.dimension() != ModDimensions.THE_MAINFRAME) return;
        for (int y = 0; y < 3; y++) {
            level.setBlock(lockRoom.above(y), Blocks.CRYING_OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
        }
    }
}
