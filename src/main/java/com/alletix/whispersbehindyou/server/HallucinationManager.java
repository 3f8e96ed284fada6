/*
 * Decides on the server when a player in darkness at sanity stage 1 or higher hears a fake sound.
 * tick checks the stage, darkness, an 80-tick cadence and a random roll, then picks a sound type
 * and a point behind the player and sends both to that player through ModNetwork.
 */
package com.alletix.whispersbehindyou.server;

import com.alletix.whispersbehindyou.hallucination.HallucinationSoundType;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.sanity.SanityManager;
import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Occasional audible hallucinations, played a few blocks behind players who are in darkness
 * with a low enough sanity stage.
 */
public final class HallucinationManager {

    private static final int  TICK_INTERVAL  = 80;
    private static final float BASE_CHANCE    = 0.04f;

    private HallucinationManager() {}

    public static void tick(ServerPlayer player, int sanityStage) {
        if (sanityStage < 1 || !SanityManager.isInDarkness(player)) return;
        if (player.tickCount % TICK_INTERVAL != 0) return;

        // The chance grows 0.025 per stage: stage 1 gives 0.065 per check and stage 3 gives 0.115.
        float chance = BASE_CHANCE + sanityStage * 0.025f;
        if (player.getRandom().nextFloat() > chance) return;

        byte soundType = pickSoundType(player, sanityStage);
        // The distance ranges from 3 to just under 7 blocks.
        Vec3 behind = positionBehindPlayer(player, 3.0 + player.getRandom().nextDouble() * 4.0);
        ModNetwork.playHallucinationSound(player, soundType, behind.x, behind.y, behind.z);
    }

    // Sound type ids sent to the client: 0 only from stage 3 on, 1 and 2 at any stage.
    private static byte pickSoundType(ServerPlayer player, int stage) {
        int roll = player.getRandom().nextInt(100);
        // At stage 3 and above, rolls 0-19 hiss and 20-39 give footsteps; below stage 3, rolls
        // 0-39 give footsteps; all other rolls whisper.
        if (stage >= 3 && roll < 20) return HallucinationSoundType.CREEPER_HISS;
        if (roll < 40) return HallucinationSoundType.FOOTSTEP_DISTANT;
        return HallucinationSoundType.WHISPER_BEHIND;
    }

    public static Vec3 positionBehindPlayer(ServerPlayer player, double distance) {
        // This uses the full 3D look, so looking down also puts the point above the feet as well
        // as behind them.
        Vec3 look = Nonnulls.require(player.getLookAngle().normalize());
        Vec3 pos = player.position();
        return Nonnulls.require(pos.subtract(look.scale(distance)));
    }
}
