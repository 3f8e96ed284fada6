/*
 * Rewrites the return value of calculatePitch, scaling every computed sound pitch by the sanity
 * handler's multiplier.
 */
package com.alletix.whispersbehindyou.mixin.client;

import com.alletix.whispersbehindyou.client.ClientSanityHandler;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoundEngine.class)
public class SoundEngineMixin {

    @Inject(method = "calculatePitch", at = @At("RETURN"), cancellable = true)
    private void whispers$distortPitch(SoundInstance instance, CallbackInfoReturnable<Float> cir) {
        float multiplier = ClientSanityHandler.getPitchMultiplier();
        // A multiplier of 0.999 or more leaves the computed pitch exactly as it was.
        if (multiplier >= 0.999f) {
            return;
        }
        float distorted = cir.getReturnValueF() * multiplier;
        // The product is clamped to 0.5–2. Pitch 1.0 with multiplier 0.6 becomes 0.6, while 0.7 ×
        // 0.6 = 0.42 is raised to 0.5.
        cir.setReturnValue(Mth.clamp(distorted, 0.5f, 2f));
    }
}
