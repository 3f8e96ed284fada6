/*
 * Runs the mod's client-side horror effects from two Forge hooks: an end-of-tick handler and a
 * camera-angle handler. On each client tick it first advances the corruption and cyber-horror
 * handlers. It then counts down two static cooldowns. A heartbeat plays at sanity stage 3 or
 * higher, and an ambient sound plays at the nearest watcher in range when the player is not facing
 * it. The camera hook adds sanity-driven shake to yaw and pitch and a roll offset, both taken from
 * ClientSanityHandler using the frame's partial tick.
 */
package com.alletix.whispersbehindyou.client;

import com.alletix.whispersbehindyou.entity.WatcherEntity;
import com.alletix.whispersbehindyou.init.ModEntities;
import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Master client ticker for horror atmosphere (heartbeat, proximity ambience) and camera effects.
 */
@Mod.EventBusSubscriber(modid = "whispers_behind_you", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientHorrorEvents {
    /**
     * Ticks between heartbeats; at the standard 20 ticks per second, 50 ticks is 2.5 seconds.
     */
    private static final int HEARTBEAT_INTERVAL = 50;
    private static final int WATCHER_AMBIENT_INTERVAL = 100;
    /**
     * Search radius in blocks; squared to 484 as the distance bound in findNearestWatcher.
     */
    private static final double WATCHER_AMBIENT_RANGE = 22.0;

    /**
     * Decremented once per unpaused tick; a sound may play only once its countdown reaches zero,
     * and playing it resets the countdown to its interval.
     */
    private static int heartbeatCooldown;
    private static int watcherAmbientCooldown;

    private ClientHorrorEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases; filtering to END runs this logic
        // once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // These two calls come before the player, level and pause check, so they run even with no
        // player loaded or while paused.
        ClientCorruptionEffects.clientTick();
        ClientCyberHorrorHandler.clientTick();

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null || mc.isPaused()) {
            return;
        }

        // The decrements sit after the pause return, so cooldowns freeze while the game is paused.
        if (heartbeatCooldown > 0) heartbeatCooldown--;
        if (watcherAmbientCooldown > 0) watcherAmbientCooldown--;

        if (ClientSanityHandler.getStage() >= 3 && heartbeatCooldown <= 0) {
            ClientHallucinationSounds.playHeartbeat();
            heartbeatCooldown = HEARTBEAT_INTERVAL;
        }

        WatcherEntity watcher = findNearestWatcher(mc, player, WATCHER_AMBIENT_RANGE);
        // A watcher in full view suppresses the sound without resetting the cooldown, so the sound
        // fires as soon as the player looks away.
        if (watcher != null && watcherAmbientCooldown <= 0 && !isPlayerLookingAt(player, watcher)) {
            ClientHallucinationSounds.playWatcherAmbient(watcher.getX(), watcher.getY(), watcher.getZ());
            watcherAmbientCooldown = WATCHER_AMBIENT_INTERVAL;
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        float partial = (float) event.getPartialTick();

        // Yaw gets 35% and pitch 20% of the shake; at the peak amplitude of 2.4 that is about 0.84
        // and 0.48 degrees.
        float shake = ClientSanityHandler.getCameraShakeAmplitude(partial);
        if (shake != 0f) {
            event.setYaw(event.getYaw() + shake * 0.35f);
            event.setPitch(event.getPitch() + shake * 0.2f);
        }

        float roll = ClientSanityHandler.getCameraRoll(partial);
        if (roll != 0f) {
            event.setRoll(event.getRoll() + roll);
        }
    }

    private static WatcherEntity findNearestWatcher(Minecraft mc, Player player, double range) {
        ClientLevel level = mc.level;
        if (level == null) {
            return null;
        }

        WatcherEntity nearest = null;
        // Starting best at range squared means only watchers strictly inside a sphere of that
        // radius win, even though the query box is a cube.
        double best = range * range;
        AABB box = player.getBoundingBox().inflate(range);
        EntityType<WatcherEntity> watcherType = Nonnulls.entityType(ModEntities.WATCHER);
        // The player is passed as the excluded entity, and the filter keeps only entities whose
        // type is exactly the watcher type.
        for (Entity entity : level.getEntities(player, box, e -> e.getType() == watcherType)) {
            double dist = entity.distanceToSqr(player);
            if (dist < best) {
                best = dist;
                nearest = (WatcherEntity) entity;
            }
        }
        return nearest;
    }

    private static boolean isPlayerLookingAt(Player player, WatcherEntity watcher) {
        if (!player.hasLineOfSight(watcher)) {
            return false;
        }
        Vec3 look = Nonnulls.require(player.getViewVector(1.0F).normalize());
        Vec3 toWatcher = Nonnulls.require(watcher.getEyePosition().subtract(player.getEyePosition()).normalize());
        // Both vectors are unit length, so the dot product is the cosine of the angle between
        // them; 0.88 accepts roughly 28 degrees off the view centre.
        return look.dot(toWatcher) >= 0.88;
    }
}
