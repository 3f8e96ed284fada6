/*
 * Plays client-side sounds: positioned hallucination sounds picked by a byte code, whose loudness
 * follows the dread factor from ClientSanityHandler. It also plays non-positional stage-up and
 * heartbeat cues, and a quiet positioned watcher ambient sound. Each method returns early when the
 * client lacks a level or player, so calls made before the world loads are dropped.
 */
package com.alletix.whispersbehindyou.client;

import com.alletix.whispersbehindyou.hallucination.HallucinationSoundType;
import com.alletix.whispersbehindyou.init.ModSounds;
import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public final class ClientHallucinationSounds {

    private ClientHallucinationSounds() {}

    public static void play(byte soundType, double x, double y, double z) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || mc.player == null) {
            return;
        }

        float dread = ClientSanityHandler.getDreadFactor();
        // Dread 0 gives 0.25 and dread 1 gives 0.8; the clamp only changes dread values below
        // about -0.09 or above about 1.18.
        float volume = Mth.clamp(0.25f + dread * 0.55f, 0.2f, 0.9f);
        RandomSource random = level.random;
        // nextFloat is in [0, 1), so this gives 0.85 to just under 1.0, and the clamp never
        // changes it.
        float pitch = Mth.clamp(0.85f + random.nextFloat() * 0.15f, 0.7f, 1.05f);

        SoundEvent sound = switch (soundType) {
            case HallucinationSoundType.FOOTSTEP_DISTANT -> Nonnulls.sound(ModSounds.FOOTSTEP_DISTANT);
            case HallucinationSoundType.WHISPER_BEHIND -> Nonnulls.sound(ModSounds.WHISPER_BEHIND);
            case HallucinationSoundType.WATCHER_VANISH -> Nonnulls.sound(ModSounds.WATCHER_VANISH);
            case HallucinationSoundType.CREEPER_HISS -> SoundEvents.CREEPER_PRIMED;
            // An unknown code falls back to the whisper sound, and the source switch below gives
            // it AMBIENT.
            default -> Nonnulls.sound(ModSounds.WHISPER_BEHIND);
        };

        SoundSource source = switch (soundType) {
            case HallucinationSoundType.WATCHER_VANISH -> SoundSource.HOSTILE;
            case HallucinationSoundType.FOOTSTEP_DISTANT -> SoundSource.PLAYERS;
            default -> SoundSource.AMBIENT;
        };

        if (soundType == HallucinationSoundType.WATCHER_VANISH) {
            // Watcher vanish ignores dread and always plays at 0.85.
            volume = 0.85f;
        } else if (soundType == HallucinationSoundType.FOOTSTEP_DISTANT) {
            // Volume is already clamped to at most 0.9, so this max makes footsteps exactly 0.9.
            // Their pitch is redrawn lower, at 0.72 to 0.84.
            volume = Math.max(volume, 0.9f);
            pitch = Mth.clamp(0.72f + random.nextFloat() * 0.12f, 0.65f, 0.9f);
        }

        mc.getSoundManager().play(new SimpleSoundInstance(
                sound,
                source,
                volume,
                pitch,
                random,
                x,
                y,
                z
        ));
    }

    public static void playSanityStageUp(int stage) {
        SoundEvent sound = switch (stage) {
            case 1 -> Nonnulls.sound(ModSounds.SANITY_STAGE_UP_1);
            case 2 -> Nonnulls.sound(ModSounds.SANITY_STAGE_UP_2);
            case 3 -> Nonnulls.sound(ModSounds.SANITY_STAGE_UP_3);
            // Only stages 1 to 3 have a sound; any other stage plays nothing, before the player is
            // even checked.
            default -> null;
        };
        if (sound == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        // forUI takes pitch before volume, so this plays unpositioned at pitch 1 and volume 0.9.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, 1f, 0.9f));
    }

    public static void playHeartbeat() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        float dread = ClientSanityHandler.getDreadFactor();
        // Pitch is 0.95 and volume rises with dread, from 0.35 at dread 0 to 0.60 at dread 1.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(
                Nonnulls.sound(ModSounds.HEARTBEAT_LOW),
                0.95f,
                0.35f + dread * 0.25f
        ));
    }

    public static void playWatcherAmbient(double x, double y, double z) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Only the level is checked here, not the player.
        if (level == null) {
            return;
        }
        RandomSource random = level.random;
        // A fixed quiet volume of 0.22 at normal pitch on the HOSTILE source, placed at the given
        // coordinates.
        mc.getSoundManager().play(new SimpleSoundInstance(
                Nonnulls.sound(ModSounds.WATCHER_AMBIENT),
                SoundSource.HOSTILE,
                0.22f,
                1f,
                random,
                x,
                y,
                z
        ));
    }
}
