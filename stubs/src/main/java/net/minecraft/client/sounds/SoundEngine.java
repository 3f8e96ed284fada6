// Stand-in for Minecraft's SoundEngine: finds a sound's sounds.json entry, computes its volume and
// pitch, and reports it as a [sound] line instead of playing it.
package net.minecraft.client.sounds;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.main.Main;
import net.minecraft.client.main.MixinApplier;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.util.Mth;

public class SoundEngine {
    private final Map<String, Set<String>> soundsByNamespace = new HashMap<>();

    /** Ids in a namespace's assets/<namespace>/sounds.json; the game's own sounds are all known. */
    private boolean isKnown(SoundInstance sound) {
        String namespace = sound.getLocation().getNamespace();
        // Every minecraft id passes unchecked, unlike Minecraft.
        if (namespace.equals("minecraft")) {
            return true;
        }
        // Only the classpath sounds.json is read, once per namespace; Minecraft merges the files
        // from every resource pack.
        return soundsByNamespace.computeIfAbsent(namespace, ns -> {
            try (InputStream in = SoundEngine.class.getResourceAsStream("/assets/" + ns + "/sounds.json")) {
                if (in == null) {
                    return Set.of();
                }
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return json.keySet();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }).contains(sound.getLocation().getPath());
    }

    private float calculatePitch(SoundInstance sound) {
        CallbackInfoReturnable<Float> cir = new CallbackInfoReturnable<>("calculatePitch", true, Mth.clamp(sound.getPitch(), 0.5F, 2.0F));
        MixinApplier.inject(this, "calculatePitch", "RETURN", cir, sound);
        return cir.getReturnValue();
    }

    /**
     * This only clamps; Minecraft first multiplies by the source's volume setting.
     */
    private float calculateVolume(SoundInstance sound) {
        return Mth.clamp(sound.getVolume(), 0.0F, 1.0F);
    }

    public void play(SoundInstance sound) {
        if (!isKnown(sound)) {
            Main.print("[sound] unknown " + sound.getLocation());
            return;
        }
        String where = sound.isRelative() ? "ui" : String.format(Locale.ROOT, "%.2f %.2f %.2f", sound.getX(), sound.getY(), sound.getZ());
        Main.print(String.format(Locale.ROOT, "[sound] %s %s %s volume=%.2f pitch=%.2f", sound.getLocation(),
                sound.getSource().getName(), where, calculateVolume(sound), calculatePitch(sound)));
    }
}
