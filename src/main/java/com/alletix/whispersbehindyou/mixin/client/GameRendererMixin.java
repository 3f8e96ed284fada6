/*
 * Client hooks into GameRenderer that tint world rendering and sway the camera according to
 * ClientSanityHandler. The HEAD and RETURN hooks on renderLevel bracket each level pass: the tint
 * goes on before the world draws and is reset to white afterwards, so it does not leak into later
 * drawing.
 */
package com.alletix.whispersbehindyou.mixin.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.alletix.whispersbehindyou.client.ClientSanityHandler;
import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public class GameRendererMixin {

    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void whispers$applyWastedTintHead(CallbackInfo ci) {
        // The array must hold at least three channels. The tint is applied only when some channel
        // is clearly below 1, so an all-white tint leaves the shader color untouched.
        float[] tint = ClientSanityHandler.getWastedShaderTint();
        if (tint[0] < 0.999f || tint[1] < 0.999f || tint[2] < 0.999f) {
            RenderSystem.setShaderColor(tint[0], tint[1], tint[2], 1f);
        }
    }

    @Inject(method = "renderLevel", at = @At("RETURN"))
    private void whispers$resetShaderTint(CallbackInfo ci) {
        // This runs whether or not a tint was set, so the shader color is white after every level
        // pass.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    @Inject(method = "bobView", at = @At("TAIL"))
    private void whispers$sanityViewBob(PoseStack poseStack, float partialTick, CallbackInfo ci) {
        // Amplitudes of 0.01 or less skip the sway entirely.
        float amp = ClientSanityHandler.getCameraShakeAmplitude(partialTick);
        if (amp <= 0.01f) {
            return;
        }
        // Adding the player's tick count makes the time keep rising from tick to tick. Without a
        // player, only the partial-tick fraction is used.
        float time = partialTick;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player != null) {
            time += player.tickCount;
        }
        // With amp 1, the view bobs up to 0.008 blocks vertically and pitches up to 0.15 degrees
        // about X. The two frequencies (0.15 and 0.12) differ, so the motions drift out of step.
        poseStack.translate(0f, Mth.sin(time * 0.15f) * amp * 0.008f, 0f);
        poseStack.mulPose(Nonnulls.require(
            Axis.XP.rotationDegrees(Mth.sin(time * 0.12f) * amp * 0.15f)));
    }
}
