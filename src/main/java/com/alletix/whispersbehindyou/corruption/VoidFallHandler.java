/*
 * Drops a player one corruption layer when they fall below a height threshold: Overworld to the
 * repository, then repository to sandbox, then sandbox to mainframe. tick does nothing while the
 * void-transition cooldown runs or input is frozen. transition arms that cooldown before
 * teleporting, so the following ticks do not trigger it again. It then applies the glitch effects
 * and overlay, loads the destination chunk, and changes dimension. The player keeps their X/Z and
 * facing, and a callback on arrival clears their motion and fall distance.
 */
package com.alletix.whispersbehindyou.corruption;

import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.sanity.ISanity;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

/**
 * Void-fall transitions between corruption dimensions (server-authoritative).
 *
 * <p>Coordinates with {@link CorruptionState#armVoidTransitionCooldown()} and triggers the client
 * glitch overlay via {@link ModNetwork#triggerGlitchOverlay(ServerPlayer, int)}.
 */
public final class VoidFallHandler {

    /**
     * Ticks used for blindness, nausea and the client overlay; darkness uses its own 40 ticks.
     */
    private static final int GLITCH_DURATION = 80;

    private VoidFallHandler() {}

    public static void tick(ServerPlayer player, ISanity sanity) {
        if (!(sanity instanceof SanityImpl sanityImpl)) {
            return;
        }
        CorruptionState corruption = sanityImpl.getCorruptionState();
        // A frozen player cannot fall through, even once the cooldown has expired.
        if (!corruption.canVoidTransition() || corruption.isInputFrozen()) {
            return;
        }

        ResourceKey<Level> dimension = player.level().dimension();
        double y = player.getY();

        // Overworld → The Corrupted Repository (Layer 1)
        if (dimension == Level.OVERWORLD && y < CorruptionConstants.VOID_Y_OVERWORLD) {
            transition(player, corruption, ModDimensions.CORRUPTED_REPOSITORY, CorruptionConstants.LAYER1_SPAWN_Y);
            return;
        }

        // Corrupted Repository → The Watcher's Sandbox (Layer 2)
        if (dimension == ModDimensions.CORRUPTED_REPOSITORY && y < player.level().getMinBuildHeight() + 2) {
            // The lower layers trigger 2 blocks above their minimum build height; with a minimum
            // of -64, a Y below -62 qualifies.
            transition(player, corruption, ModDimensions.WATCHERS_SANDBOX, CorruptionConstants.LAYER2_SPAWN_Y);
            return;
        }

        // Sandbox → The Mainframe (Layer 3)
        if (dimension == ModDimensions.WATCHERS_SANDBOX && y < player.level().getMinBuildHeight() + 2) {
            transition(player, corruption, ModDimensions.THE_MAINFRAME, CorruptionConstants.LAYER3_SPAWN_Y);
        }
    }

    private static void transition(ServerPlayer player, CorruptionState corruption, ResourceKey<Level> targetKey, int spawnY) {
        MinecraftServer server = player.server;
        ServerLevel targetLevel = server.getLevel(targetKey);
        // Returning here skips arming the cooldown, so the same check runs again on the next tick.
        if (targetLevel == null) {
            return;
        }
        // Armed first so that any re-entry into tick during the teleport is rejected by
        // canVoidTransition.
        corruption.armVoidTransitionCooldown();
        applyGlitchEffects(player);
        ModNetwork.triggerGlitchOverlay(player, GLITCH_DURATION);

        // Pre-load the destination chunk.
        BlockPos spawnPos = BlockPos.containing(player.getX(), spawnY, player.getZ());
        preloadChunk(targetLevel, spawnPos);

        // Only Y is replaced; horizontal position is kept, and the new velocity is zero.
        Vec3 destination = new Vec3(player.getX(), spawnY, player.getZ());
        DimensionTransition transition = new DimensionTransition(
                targetLevel,
                destination,
                Vec3.ZERO,
                player.getYRot(),
                player.getXRot(),
                DimensionTransition.PLACE_PORTAL_TICKET.then(entity -> {
                    // Runs on the destination side after the portal ticket is placed, and resets
                    // fall distance so the drop does not carry over as fall damage.
                    entity.setDeltaMovement(Vec3.ZERO);
                    entity.fallDistance = 0f;
                    if (entity instanceof ServerPlayer serverPlayer) {
                        applyGlitchEffects(serverPlayer);
                    }
                })
        );
        player.changeDimension(transition);
    }

    /** Adds a portal ticket to keep the destination chunk loaded temporarily. */
    private static void preloadChunk(ServerLevel level, BlockPos pos) {
        ChunkPos chunkPos = new ChunkPos(pos);
        // A PORTAL region ticket with radius 1 around the spawn chunk, so the terrain is loaded
        // before the player arrives.
        level.getChunkSource().addRegionTicket(
                TicketType.PORTAL,
                chunkPos, 1, pos
        );
    }

    private static void applyGlitchEffects(ServerPlayer player) {
        // Flags are ambient false, particles hidden, icon shown; CONFUSION amplifier 1 is level
        // II.
        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, GLITCH_DURATION, 0, false, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, GLITCH_DURATION, 1, false, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 0, false, false, true));
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0f;
    }
}
