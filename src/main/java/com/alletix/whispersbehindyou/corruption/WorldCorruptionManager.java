package com.alletix.whispersbehindyou.corruption;

import com.alletix.whispersbehindyou.sanity.ISanity;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Overworld-only Cyber-Horror hooks: corruption sign spawning, core breach opening near the
 * assigned sector, and breach ambient particles.
 *
 * <p>Called from {@link CyberHorrorManager#tick(ServerPlayer, ISanity)} each server tick for each
 * player.
 */
public final class WorldCorruptionManager {

    private WorldCorruptionManager() {}

    public static void tick(ServerPlayer player, ISanity sanity) {
        if (!(sanity instanceof SanityImpl sanityImpl)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        if (level.dimension() != Level.OVERWORLD) {
            return;
        }

        CorruptionState corruption = sanityImpl.getCorruptionState();

        // The sign attempt runs before the breach check, and both run each tick in the Overworld.
        trySpawnCorruptionSign(player, level, sanity, corruption);
        tryOpenCoreBreach(player, level, corruption);
    }

    private static void trySpawnCorruptionSign(
            ServerPlayer player,
            ServerLevel level,
            ISanity sanity,
            CorruptionState corruption
    ) {
        // Nothing in this class sets the sign cooldown. While it stays zero, the 1% roll is made
        // every tick.
        if (corruption.getSignCooldown() > 0) {
            return;
        }

        boolean lowSanity = SanityPercentUtil.isBelowThreshold(sanity.getDarknessTicks());
        // The roll is drawn even when sanity is already low.
        boolean randomRoll = player.getRandom().nextFloat() < CorruptionConstants.RANDOM_WORLD_TICK_CHANCE;

        // Spawn on low sanity or on a 1% random roll.
        if (!lowSanity && !randomRoll) {
            return;
        }

        CorruptionSignSpawner.trySpawnSign(level, player, corruption);
    }

    private static void tryOpenCoreBreach(ServerPlayer player, ServerLevel level, CorruptionState corruption) {
        // Once opened, the breach stays open until assignSector clears the flag.
        if (!corruption.hasSector() || corruption.isBreachOpened()) {
            return;
        }

        double dx = player.getX() - corruption.getSectorX();
        double dz = player.getZ() - corruption.getSectorZ();
        // The breach opens within 10 blocks horizontally. Y is ignored.
        if ((dx * dx) + (dz * dz) > CorruptionConstants.SECTOR_ARRIVAL_RADIUS * CorruptionConstants.SECTOR_ARRIVAL_RADIUS) {
            return;
        }

        CoreBreachGenerator.openBreach(level, corruption.getSectorX(), corruption.getSectorZ());
        // The flag is set only after openBreach returns. If openBreach throws, the flag stays
        // false and the next tick tries again.
        corruption.markBreachOpened();
    }

    /**
     * Ticks ambient breach particles when the core breach is open and the player is nearby.
     */
    public static void tickBreachParticles(ServerPlayer player, ISanity sanity) {
        if (!(sanity instanceof SanityImpl sanityImpl)) {
            return;
        }
        // There is no dimension check here. Only the horizontal distance to the sector coordinates
        // gates the particles.
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        CorruptionState corruption = sanityImpl.getCorruptionState();
        if (!corruption.isBreachOpened()) {
            return;
        }

        // Only spawn particles within a 64-block radius.
        double dx = player.getX() - corruption.getSectorX();
        double dz = player.getZ() - corruption.getSectorZ();
        // Squared distances are compared to avoid a square root. 64 * 64 = 4096.
        if ((dx * dx) + (dz * dz) > 64.0 * 64.0) {
            return;
        }

        CoreBreachGenerator.tickAmbientParticles(level, corruption.getSectorX(), corruption.getSectorZ());
    }
}
