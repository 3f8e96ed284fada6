/*
 * After each LightTexture tick, nudges the block-light red flicker value by a random amount scaled
 * by the sanity handler's boost.
 */
package com.alletix.whispersbehindyou.mixin.client;

import com.alletix.whispersbehindyou.client.ClientSanityHandler;

import net.minecraft.client.renderer.LightTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LightTexture.class)
public class LightTextureMixin {

    @Shadow private float blockLightRedFlicker;

    @Inject(method = "tick", at = @At("TAIL"))
    private void whispers$amplifyFlicker(CallbackInfo ci) {
        float boost = ClientSanityHandler.getLightFlickerBoost();
        if (boost > 0f) {
            // Math.random() - 0.5 lies in [-0.5, 0.5), so a boost of 0.4 shifts the flicker by up
            // to 0.2 either way on each tick.
            blockLightRedFlicker += (float) ((Math.random() - 0.5) * boost);
        }
    }
}
