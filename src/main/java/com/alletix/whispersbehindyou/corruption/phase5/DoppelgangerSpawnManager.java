/*
 * Every 600 ticks of a player's time in the Watcher's Sandbox, this spawns a Doppelganger owned by
 * that player 24 blocks behind their view, turned to face them. It skips the spawn while any
 * Doppelganger is within 48 blocks of the player's bounding box.
 */
package com.alletix.whispersbehindyou.corruption.phase5;

import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.entity.DoppelgangerEntity;
import com.alletix.whispersbehindyou.init.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Periodically spawns the player's Doppelganger behind them in the Watcher's Sandbox.
 */
public final class DoppelgangerSpawnManager {

    private static final int SPAWN_INTERVAL = 600;
    private static final double SPAWN_DISTANCE = 24.0;

    private DoppelgangerSpawnManager() {}

    public static void tick(ServerPlayer player) {
        if (player.level().dimension() != ModDimensions.WATCHERS_SANDBOX) return;
        if (player.tickCount % SPAWN_INTERVAL != 0) return;

        if (!(player.level() instanceof ServerLevel level)) return;

        // Any Doppelganger in range blocks the spawn, whoever owns it.
        if (!level.getEntitiesOfClass(DoppelgangerEntity.class,
                player.getBoundingBox().inflate(48.0)).isEmpty()) {
            return;
        }

        // The look vector includes pitch, but only x and z are used, so a player looking straight
        // down has an offset near 0 and the spawn lands at their own position.
        Vec3 look = player.getLookAngle();
        double px = player.getX() - look.x * SPAWN_DISTANCE;
        double pz = player.getZ() - look.z * SPAWN_DISTANCE;

        DoppelgangerEntity doppel =
                ModEntities.DOPPELGANGER.get().create(level);
        // create can return null, in which case nothing spawns.
        if (doppel == null) return;

        doppel.setOwner(player);
        // Adding 180 to the yaw turns the entity back toward the player, and it is placed at the
        // player's Y.
        doppel.moveTo(px, player.getY(), pz, player.getYRot() + 180f, 0f);
        level.addFreshEntity(doppel);
    }
}
