/*
 * Changes vanilla fog while the stage 3 darkness visuals are active. One hook pulls the terrain
 * fog planes closer, and the other shifts fog colour toward a desaturated warm grey. Both read
 * their strength from ClientSanityHandler and do nothing at or below 0.02.
 */
package com.alletix.whispersbehindyou.client;

import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Vanilla-pipeline sanity visuals (fog distance and fog colour).
 */
@Mod.EventBusSubscriber(modid = "whispers_behind_you", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientSanityEffects {
    private ClientSanityEffects() {
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        // Lava and powder snow fog are left unchanged.
        if (event.getType() == FogType.LAVA || event.getType() == FogType.POWDER_SNOW) {
            return;
        }
        // Only terrain fog is adjusted; sky fog keeps its vanilla distances.
        if (event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) {
            return;
        }

        float strength = ClientSanityHandler.getVisualEffectStrength();
        if (strength <= 0.02f) {
            return;
        }

        float reduction = ClientSanityHandler.getFogViewReduction();
        // At full strength the reduction is 0.68, so a far plane of 192 becomes about 61.4.
        float far = event.getFarPlaneDistance() * (1f - reduction);
        // The near plane is capped at 30% of the new far plane at full strength (0.08 + 0.22), for
        // example 18.4 for a far plane of 61.4, which keeps near below far.
        float near = Math.min(event.getNearPlaneDistance(), far * (0.08f + strength * 0.22f));

        event.setFarPlaneDistance(Math.max(4f, far));
        event.setNearPlaneDistance(Math.max(0f, near));
        // Forge applies the changed plane distances only when this event is cancelled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        float strength = ClientSanityHandler.getVisualEffectStrength();
        if (strength <= 0.02f) {
            return;
        }

        float r = event.getRed();
        float g = event.getGreen();
        float b = event.getBlue();
        float grey = (r + g + b) / 3f;
        float targetR = 0.78f;
        float targetG = 0.72f;
        float targetB = 0.66f;
        float blend = strength * 0.8f;
        // The target is the grey mixed 65% toward a warm tone, then the original colour moves 80%
        // of the way to it at full strength; for example r 0.5 with grey 0.6 gives target 0.717
        // and a final value of about 0.674.
        event.setRed(Mth.lerp(blend, r, Mth.lerp(0.65f, grey, targetR)));
        event.setGreen(Mth.lerp(blend, g, Mth.lerp(0.65f, grey, targetG)));
        event.setBlue(Mth.lerp(blend, b, Mth.lerp(0.65f, grey, targetB)));
    }
}
