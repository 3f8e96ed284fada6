/*
 * Digs a square vertical shaft and decorates it with particles. openBreach clears every non-air
 * block from the surface height at the centre column down to BREACH_SURFACE_Y, plays a sound and
 * rolls one particle burst. tickAmbientParticles can be called repeatedly for the same centre to
 * keep particles along the walls. Both methods derive the shaft corner the same way, so the
 * particles line up with the cleared area only when the same centre and BREACH_SHAFT_SIZE are
 * used.
 */
package com.alletix.whispersbehindyou.corruption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CoreBreachGenerator {

    private static final Logger LOGGER = LoggerFactory.getLogger("whispers_behind_you");

    private CoreBreachGenerator() {}

    public static void openBreach(ServerLevel level, int centerX, int centerZ) {
        // The corner sits one block back from the centre on each axis; with size 4, a centre of
        // (10, 20) clears x 9..12 and z 19..22.
        int originX = centerX - 1;
        int originZ = centerZ - 1;
        int size = CorruptionConstants.BREACH_SHAFT_SIZE;
        // getHeight returns the Y just above the highest motion-blocking block in the centre
        // column, so clearing starts there.
        int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, centerX, centerZ);
        int minY = CorruptionConstants.BREACH_SURFACE_Y;

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Runs down to minY inclusive; only non-air cells are written, so air costs no block
        // update.
        for (int y = surfaceY; y >= minY; y--) {
            for (int dx = 0; dx < size; dx++) {
                for (int dz = 0; dz < size; dz++) {
                    cursor.set(originX + dx, y, originZ + dz);
                    BlockState current = level.getBlockState(cursor);
                    if (!current.isAir()) {
                        // UPDATE_ALL notifies neighbours and sends the change to clients.
                        level.setBlock(cursor, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }

        // A null player sends the sound to every nearby player, including any player who triggered
        // the breach.
        level.playSound(
                null,
                centerX,
                surfaceY,
                centerZ,
                SoundEvents.WITHER_SPAWN,
                SoundSource.HOSTILE,
                0.35F,
                0.55F);

        // Rolls the same one-in-three chance as each ambient tick, so the opening burst can
        // produce no particles.
        spawnEdgeParticles(level, originX, originZ, surfaceY, minY, size);
        LOGGER.info("Core breach opened at {}, {} (surface Y={})", centerX, centerZ, surfaceY);
    }

    /**
     * Surface height is recomputed each call, so particles follow the current top of the shaft. It
     * is read just outside the low x wall, since the cleared centre column reads the shaft bottom.
     */
    public static void tickAmbientParticles(ServerLevel level, int centerX, int centerZ) {
        int originX = centerX - 1;
        int originZ = centerZ - 1;
        int size = CorruptionConstants.BREACH_SHAFT_SIZE;
        int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, originX - 1, centerZ);
        int minY = CorruptionConstants.BREACH_SURFACE_Y;
        spawnEdgeParticles(level, originX, originZ, surfaceY, minY, size);
    }

    private static void spawnEdgeParticles(ServerLevel level, int originX, int originZ, int surfaceY, int minY, int size) {
        // Two calls in three return early, which thins the effect when the method runs every tick.
        if (level.getRandom().nextInt(3) != 0) {
            return;
        }
        // Edge 0 is the low-x wall, 1 the high-x wall, 2 the low-z wall and 3 the high-z wall;
        // each point sits 0.2 outside the footprint.
        int edge = level.getRandom().nextInt(4);
        // Chooses a random height from minY to surfaceY inclusive; with surfaceY 70 and minY -64
        // the bound is 135, giving -64..70. Math.max keeps the bound positive if the surface is
        // below minY.
        int y = minY + level.getRandom().nextInt(Math.max(1, surfaceY - minY + 1));
        double x;
        double z;
        switch (edge) {
            case 0 -> {
                x = originX - 0.2D;
                z = originZ + level.getRandom().nextDouble() * size;
            }
            case 1 -> {
                x = originX + size + 0.2D;
                z = originZ + level.getRandom().nextDouble() * size;
            }
            case 2 -> {
                x = originX + level.getRandom().nextDouble() * size;
                z = originZ - 0.2D;
            }
            default -> {
                x = originX + level.getRandom().nextDouble() * size;
                z = originZ + size + 0.2D;
            }
        }
        // Server-side sendParticles sends to nearby clients, at mid-block height; SQUID_INK is
        // added on about half of the bursts.
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y + 0.5D, z, 2, 0.08D, 0.12D, 0.08D, 0.01D);
        if (level.getRandom().nextBoolean()) {
            level.sendParticles(ParticleTypes.SQUID_INK, x, y + 0.5D, z, 1, 0.04D, 0.06D, 0.04D, 0.0D);
        }
    }
}
