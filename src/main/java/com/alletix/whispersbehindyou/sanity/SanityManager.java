/*
 * Advances a player's sanity once per server tick. Darkness ticks rise by one while the player is
 * dark and fall by the recovery rate in light, and the stage is recomputed from them. A sync goes
 * to the client on a stage change, on a darkness transition or every 40th tick, so one tick can
 * send two. It then applies blindness at the top stage and passes the stage to the hallucination
 * and watcher managers.
 */
package com.alletix.whispersbehindyou.sanity;

import com.mojang.logging.LogUtils;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.server.HallucinationManager;
import com.alletix.whispersbehindyou.server.WatcherSpawnManager;
import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import org.slf4j.Logger;

public final class SanityManager {

    private static final Logger LOGGER = LogUtils.getLogger();

    private SanityManager() {}

    public static void tick(ServerPlayer player) {
        player.getCapability(SanityCapability.SANITY).ifPresent(sanity -> {
            boolean inDarkness = isInDarkness(player);

            if (inDarkness) {
                sanity.setDarknessTicks(sanity.getDarknessTicks() + 1);
            } else if (sanity.getDarknessTicks() > 0) {
                // Recovery of 1 per tick matches the gain of 1, so 6000 dark ticks take 6000 lit
                // ticks to return to zero.
                sanity.setDarknessTicks(sanity.getDarknessTicks() - SanityConstants.RECOVERY_PER_TICK);
            }

            int computedStage = SanityConstants.stageFromDarknessTicks(sanity.getDarknessTicks());
            // The stage follows ticks both ways: in light, falling from 2400 to 2399 moves the
            // stage from 2 to 1 and fires the change handler.
            if (computedStage != sanity.getSanityStage()) {
                int previousStage = sanity.getSanityStage();
                sanity.setSanityStage(computedStage);
                onStageChanged(player, previousStage, computedStage, sanity, inDarkness);
            }

            // An implementation other than SanityImpl never reports a transition, so its client
            // relies on the 40-tick sync.
            boolean darkChanged = (sanity instanceof SanityImpl impl) && impl.updateDarknessTransition(inDarkness);
            // At 20 ticks per second, tickCount % 40 sends a full sync every two seconds even when
            // nothing changed.
            if (darkChanged || player.tickCount % 40 == 0) {
                ModNetwork.syncSanity(player, sanity, inDarkness);
            }

            applySanityBlindness(player, sanity.getSanityStage(), inDarkness);
            HallucinationManager.tick(player, sanity.getSanityStage());
            WatcherSpawnManager.trySpawn(player, sanity.getSanityStage());
        });
    }

    private static void applySanityBlindness(ServerPlayer player, int stage, boolean inDarkness) {
        // Blindness needs both stage 3 and darkness in the same tick. The 80-tick effect is
        // re-added each such tick with particles and icon hidden, so it lasts about four seconds
        // after light returns or the stage drops.
        if (stage >= 3 && inDarkness) {
            int amplifier = 1;
            player.addEffect(
                    new MobEffectInstance(
                            MobEffects.BLINDNESS, 80, amplifier, false, false, false));
        }
    }

    /**
     * The player is dark only when the feet block and the block above both have a max local raw
     * brightness of 2 or less. A light reaching either block above 2 ends darkness.
     */
    public static boolean isInDarkness(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos feet = player.blockPosition();
        BlockPos eyes = Nonnulls.require(feet.above());
        int feetLight = level.getMaxLocalRawBrightness(feet);
        int eyeLight = level.getMaxLocalRawBrightness(eyes);
        return feetLight <= SanityConstants.DARKNESS_LIGHT_THRESHOLD
                && eyeLight <= SanityConstants.DARKNESS_LIGHT_THRESHOLD;
    }

    private static void onStageChanged(
            ServerPlayer player, int fromStage, int toStage, ISanity sanity, boolean inDarkness) {
        LOGGER.debug(
                "[{}] Sanity stage {} -> {} (darknessTicks={})",
                "whispers_behind_you",
                fromStage,
                toStage,
                sanity.getDarknessTicks());
        // A stage change syncs at once, so the client does not wait for the periodic sync to see
        // the new stage.
        ModNetwork.syncSanity(player, sanity, inDarkness);
    }
}
