// Stand-in for Minecraft's ServerLevel: the server's level; ticks its entities, and sends sounds and
// particles to the players in it.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, BlockState[] layers) {
        super(new Storage(dimension, type, layers), false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public List<ServerPlayer> players() {
        return getAllEntities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    /**
     * Only entities tick here; Minecraft's level tick also advances time, weather and block ticks.
     */
    public void tick() {
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved() && entity.level() == this) {
                entity.tick();
            }
        }
    }

    /** Sends the particles to each player within 32 blocks; returns how many got them. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        int sent = 0;
        for (ServerPlayer player : players()) {
            if (player.position().distanceToSqr(new net.minecraft.world.phys.Vec3(x, y, z)) < 32 * 32) {
                // The spreads and speed are dropped; Minecraft sends them to the client.
                Main.print(String.format(java.util.Locale.ROOT, "[particle] %s %.2f %.2f %.2f %d", type.id(), x, y, z, count));
                sent++;
            }
        }
        return sent;
    }

    /** Plays the sound to each player but the given one within 16 blocks times the volume. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        double range = 16.0 * Math.max(1.0F, volume);
        for (ServerPlayer player : players()) {
            if (player != except && player.position().distanceToSqr(new net.minecraft.world.phys.Vec3(x, y, z)) < range * range) {
                // Plays once for each listener in range on this process's sound manager; Minecraft
                // sends each player a packet instead.
                Minecraft.getInstance().getSoundManager()
                        .play(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
            }
        }
    }
}
