/*
 * Registers one HUD layer on the mod bus, placed before the sleep overlay stack. Each frame that
 * layer draws, in order, the sanity vignette, the glitch overlay, the fake crash screen and the
 * water tint, so each later step paints over the earlier ones. The fake crash's opaque fill
 * therefore hides the vignette and glitch beneath it.
 */
package com.alletix.whispersbehindyou.client;

import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "whispers_behind_you", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientGuiLayers {

    /**
     * The layer's id passed with the render method when the layer is added.
     */
    @NotNull
    public static final ResourceLocation SANITY_VIGNETTE = Nonnulls.resourceLocation("whispers_behind_you", "sanity_vignette");

    private ClientGuiLayers() {}

    @SubscribeEvent
    public static void onAddGuiOverlayLayers(AddGuiOverlayLayersEvent event) {
        event.getLayeredDraw().add(ForgeLayeredDraw.PRE_SLEEP_STACK, SANITY_VIGNETTE, ClientGuiLayers::renderSanityVignette);
    }

    private static void renderSanityVignette(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no player or with the HUD hidden, every step is skipped, including the fake crash
        // and water tint.
        if (minecraft.player == null || minecraft.options.hideGui) {
            return;
        }

        float strength = ClientSanityHandler.getVignetteStrength();
        float glitch = ClientCorruptionEffects.getGlitchStrength();

        // Strengths at or below 0.03 are skipped as invisible, and the blit waits until the
        // vignette texture reports ready.
        if (strength > 0.03f && SanityVignetteTexture.isReady()) {
            int width = graphics.guiWidth();
            int height = graphics.guiHeight();
            float alpha = Mth.clamp(strength, 0f, 1f);
            graphics.setColor(1f, 1f, 1f, alpha);
            // The whole 256×256 texture is stretched over the full GUI width and height, with its
            // alpha set by the colour above.
            graphics.blit(
                    SanityVignetteTexture.TEXTURE,
                    0,
                    0,
                    width,
                    height,
                    0f,
                    0f,
                    256,
                    256,
                    256,
                    256
            );
            // The colour is reset so later draws in this frame are not left translucent.
            graphics.setColor(1f, 1f, 1f, 1f);
        }

        if (glitch > 0.03f) {
            renderGlitchOverlay(graphics);
        }

        ClientCyberHorrorEvents.renderFakeCrash(graphics);
        ClientCyberHorrorEvents.renderWaterGlitch(graphics);
    }

    private static void renderGlitchOverlay(GuiGraphics graphics) {
        // This is the same value the caller tested, read again; while active it lies in 0.15–0.85.
        float g = ClientCorruptionEffects.getGlitchStrength();
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();
        // Strength 0.15–0.85 gives alpha 27–153 for the base fill; the two tinted layers use half
        // and a third of that.
        int a = (int) (g * 180f);
        // Above 0.5 the tinted layers shift 1 pixel right and down, otherwise 1 pixel left and up.
        int jitter = g > 0.5f ? 1 : -1;
        graphics.fill(0, 0, w, h, a << 24);
        graphics.fill(jitter, 0, w + jitter, h, ((a / 2) << 24) | 0x220022);
        graphics.fill(0, jitter, w, h + jitter, ((a / 3) << 24) | 0x1111);
    }
}
