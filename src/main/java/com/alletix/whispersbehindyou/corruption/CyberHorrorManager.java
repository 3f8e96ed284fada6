package com.alletix.whispersbehindyou.corruption;

import com.alletix.whispersbehindyou.corruption.phase1.SectorApproachHandler;
import com.alletix.whispersbehindyou.corruption.phase3.Layer1RepositoryManager;
import com.alletix.whispersbehindyou.corruption.phase3.Layer2SandboxManager;
import com.alletix.whispersbehindyou.corruption.phase3.Layer3MainframeManager;
import com.alletix.whispersbehindyou.corruption.phase3.MainframeNullEncounter;
import com.alletix.whispersbehindyou.corruption.phase4.FakeCrashManager;
import com.alletix.whispersbehindyou.corruption.phase5.ClockDoorManager;
import com.alletix.whispersbehindyou.sanity.ISanity;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.server.level.ServerPlayer;

/**
 * Central coordinator for the Cyber-Horror system's per-tick gameplay loop.
 */
public final class CyberHorrorManager {

    private CyberHorrorManager() {}

    /**
     * Main server tick for all corruption / cyber systems.
     * Ordered: cooldowns → Overworld world corruption → room/dimension logic → clock sync →
     * void transition detection.
     */
    public static void tick(ServerPlayer player, ISanity sanity) {
        // Any other ISanity implementation has no corruption state, so nothing ticks for that
        // player, not even cooldowns.
        if (!(sanity instanceof SanityImpl sanityImpl)) {
            return;
        }
        CorruptionState corruption = sanityImpl.getCorruptionState();
        // Cooldowns drop before every handler below, so a cooldown that reaches zero this tick is
        // already usable by them.
        corruption.tickCooldowns();
        // A running fake crash completes once the server reaches its tick.
        FakeCrashManager.tick(player, sanityImpl);

        // Overworld world corruption (breach, sign spawning).
        WorldCorruptionManager.tick(player, sanity);
        WorldCorruptionManager.tickBreachParticles(player, sanity);

        // Room / dimension logic.
        SectorApproachHandler.tick(player, sanityImpl);
        // The layer managers run before the void check, so each sees the player in the dimension
        // they started the tick in. A transition made later takes effect for them on the next
        // tick.
        Layer1RepositoryManager.tick(player, sanityImpl);
        Layer2SandboxManager.tick(player, sanityImpl);
        Layer3MainframeManager.tick(player, sanityImpl);
        MainframeNullEncounter.tick(player, sanityImpl);

        // Corrupted Clock sync.
        ClockDoorManager.tickClockSync(player, sanityImpl);

        // Void transitions run last.
        VoidFallHandler.tick(player, sanity);
    }
}
