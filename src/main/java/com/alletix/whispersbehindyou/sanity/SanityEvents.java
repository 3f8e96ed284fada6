/*
 * Connects sanity to events on the game bus. It attaches the capability to player entities, runs
 * the sanity update on each server-side player tick, and sends the stored state on login. It also
 * copies state onto the new entity when a player is cloned. Every sync goes through
 * ModNetwork.syncSanity with a freshly computed darkness flag.
 */
package com.alletix.whispersbehindyou.sanity;

import com.alletix.whispersbehindyou.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "whispers_behind_you", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SanityEvents {

    private SanityEvents() {}

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the provider, so lookups on any other entity find no sanity capability.
        if (event.getObject() instanceof Player) {
            event.addCapability(SanityCapability.ID, new SanityProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent.Post event) {
        // Client-side ticks return early, so darkness is counted once, on the server that owns the
        // state.
        if (event.player.level().isClientSide()) {
            return;
        }
        if (event.player instanceof ServerPlayer serverPlayer) {
            SanityManager.tick(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Login sends the stored state at once; otherwise the client would wait for the next
        // 40-tick sync that SanityManager sends.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            serverPlayer.getCapability(SanityCapability.SANITY).ifPresent(sanity -> ModNetwork.syncSanity(serverPlayer, sanity, SanityManager.isInDarkness(serverPlayer)));
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Every clone copies sanity across: a respawn after death and a return from the End alike.
        if (event.getEntity() instanceof ServerPlayer newPlayer) {
            // The original's capabilities are invalidated by now, so they are revived for the copy.
            event.getOriginal().reviveCaps();
            event.getOriginal().getCapability(SanityCapability.SANITY).ifPresent(oldSanity -> {
                newPlayer.getCapability(SanityCapability.SANITY).ifPresent(newSanity -> {
                    // The clone keeps darkness ticks, stage and corruption state, and the new
                    // player is synced immediately.
                    newSanity.copyFrom(oldSanity);
                    ModNetwork.syncSanity(newPlayer, newSanity, SanityManager.isInDarkness(newPlayer));
                });
            });
            // Invalidating again after the copy returns the original's capabilities to the
            // invalidated state that reviveCaps undid.
            event.getOriginal().invalidateCaps();
        }
    }
}
