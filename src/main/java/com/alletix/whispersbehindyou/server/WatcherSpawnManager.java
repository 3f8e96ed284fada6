/*
 * Spawns a Watcher behind a player at sanity stage 2 or higher who is in darkness. trySpawn runs
 * its checks in order: stage, darkness, a 400-tick cadence, a 12% roll and no Watcher within 48
 * blocks. findSpawnBehindPlayer then tries up to two ground spots and keeps the first one the
 * player has no clear line of sight to. trySpawn also needs a full opaque block beneath that spot.
 */
package com.alletix.whispersbehindyou.server;

import com.alletix.whispersbehindyou.entity.WatcherEntity;
import com.alletix.whispersbehindyou.init.ModEntities;
import com.alletix.whispersbehindyou.sanity.SanityManager;
import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns a Watcher behind players at sanity stage 2 or higher who are in darkness,
 * at a spot they cannot see, unless a Watcher is already nearby.
 */
public final class WatcherSpawnManager {

    private static final int  SPAWN_INTERVAL_TICKS = 400;
    private static final float SPAWN_CHANCE      = 0.12f;
    private static final int  MIN_SANITY_STAGE   = 2;

    private WatcherSpawnManager() {}

    public static void trySpawn(ServerPlayer player, int sanityStage) {
        if (sanityStage < MIN_SANITY_STAGE) return;
        if (!SanityManager.isInDarkness(player)) return;
        if (player.tickCount % SPAWN_INTERVAL_TICKS != 0) return;
        if (player.getRandom().nextFloat() > SPAWN_CHANCE) return;
        if (hasWatcherForPlayer(player)) return;

        ServerLevel level = player.serverLevel();
        Vec3 spawnPos = findSpawnBehindPlayer(player);
        if (spawnPos == null) return;
        BlockPos blockPos = BlockPos.containing(spawnPos);
        BlockPos below = blockPos.below();
        // The spot sits on the heightmap surface, so this checks that surface block and cancels
        // the spawn if it does not render as a full opaque cube.
        if (!level.getBlockState(below).isSolidRender(level, below)) return;

        WatcherEntity.spawn(level, spawnPos.x, spawnPos.y, spawnPos.z);
    }

    private static boolean hasWatcherForPlayer(ServerPlayer player) {
        EntityType<WatcherEntity> watcherType = Nonnulls.entityType(ModEntities.WATCHER);
        // The box reaches 64 blocks out, but only Watchers closer than 48 blocks by distanceTo
        // count.
        AABB searchBox = player.getBoundingBox().inflate(64.0);
        for (var e : player.serverLevel().getEntities(player, searchBox)) {
            if (e.getType() == watcherType && e.distanceTo(player) < 48.0) return true;
        }
        return false;
    }

    private static Vec3 findSpawnBehindPlayer(ServerPlayer player) {
        Vec3 look = player.getLookAngle();
        // Steps 18 to 28 blocks opposite the look vector.
        Vec3 behind = Nonnulls.require(player.position()
                .subtract(look.scale(18.0 + player.getRandom().nextDouble() * 10.0)));
        double side = (player.getRandom().nextDouble() - 0.5) * 8.0;
        // (look.z, 0, -look.x) is horizontal and perpendicular to the look, so this shifts the
        // spot up to 4 blocks sideways, less when the player looks steeply up or down.
        behind = Nonnulls.require(behind.add(look.z * side, 0, -look.x * side));

        ServerLevel level = player.serverLevel();
        BlockPos ground = BlockPos.containing(
                behind.x, player.getY(), behind.z);
        // Y comes from the top non-leaf motion-blocking block of the column, so a player
        // underground gets a spot on the surface above.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ground.getX(), ground.getZ());
        Vec3 spawn = new Vec3(behind.x, y, behind.z);

        if (!playerCanSeePosition(player, spawn)) return spawn;

        // The fallback is 24 blocks behind plus 6 blocks along (cos yaw, sin yaw), which is
        // sideways to the player's horizontal facing.
        Vec3 alternate = Nonnulls.require(player.position().subtract(look.scale(24.0))
                .add(Mth.cos(player.getYRot() * Mth.DEG_TO_RAD) * 6.0, 0,
                        Mth.sin(player.getYRot() * Mth.DEG_TO_RAD) * 6.0));
        y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.floor(alternate.x), Mth.floor(alternate.z));
        spawn = new Vec3(alternate.x, y, alternate.z);
        // Returns null when both spots are visible, and trySpawn then waits for a later interval.
        return playerCanSeePosition(player, spawn) ? null : spawn;
    }

    private static boolean playerCanSeePosition(ServerPlayer player, Vec3 spawn) {
        // Aims 1.6 blocks above the ground point, about where a standing figure's head would be.
        Vec3 target = Nonnulls.require(spawn.add(0, 1.6, 0));
        HitResult hit = player.level().clip(new ClipContext(
                player.getEyePosition(),
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player));
        // MISS means no collider block lies between the eyes and the target; fluids and entities
        // do not stop the ray.
        return hit.getType() == HitResult.Type.MISS;
    }
}
