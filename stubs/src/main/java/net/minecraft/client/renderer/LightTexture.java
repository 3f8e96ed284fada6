// Stand-in for Minecraft's LightTexture: keeps the block light's red flicker, updated each client tick.
package net.minecraft.client.renderer;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import net.minecraft.client.main.MixinApplier;
import net.minecraft.util.RandomSource;

public class LightTexture {
    private final RandomSource random = RandomSource.create();
    private float blockLightRedFlicker;

    public void tick() {
        blockLightRedFlicker = (blockLightRedFlicker + (random.nextFloat() - 0.5F) * 0.05F) * 0.9F;
        MixinApplier.inject(this, "tick", "TAIL", new CallbackInfo("tick", false));
    }

    public float getBlockLightRedFlicker() {
        return blockLightRedFlicker;
    }
}
