/*
 * A Forge game-bus listener that connects the corruption system to player ticks and damage. After
 * each server-side player tick, it passes the player and their sanity capability to
 * CyberHorrorManager.tick, and players without the capability are skipped. It also cancels
 * fell-out-of-world damage to players in the overworld and the mod's three dimensions, so void
 * damage does not hurt them there.
 */
package com.alletix.whispersbehindyou.corruption;

import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.sanity.SanityCapability;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "whispers_behind_you", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CorruptionEvents {

    private CorruptionEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent.Post event) {
        // Player tick events also fire on the client; the corruption logic runs only on the
        // server.
        if (event.player.level().isClientSide()) {
            return;
        }
        if (!(event.player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // ifPresent skips players who lack the sanity capability.
        serverPlayer.getCapability(SanityCapability.SANITY).ifPresent(sanity -> CyberHorrorManager.tick(serverPlayer, sanity));
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) {
            return;
        }
        ResourceKey<Level> dimension = player.level().dimension();
        if (dimension == Level.OVERWORLD
                || dimension == ModDimensions.CORRUPTED_REPOSITORY
                || dimension == ModDimensions.WATCHERS_SANDBOX
                || dimension == ModDimensions.THE_MAINFRAME) {
            // Cancelling the hurt event drops the damage only in the listed dimensions; in any
            // other dimension, void damage applies as usual.
            event.setCanceled(true);
        }
    }
}
