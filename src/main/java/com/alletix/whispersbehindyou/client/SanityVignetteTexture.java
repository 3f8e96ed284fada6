/*
 * Draws a 256x256 texture in code whose pixels are black, with alpha rising from a transparent
 * centre to opaque corners, and registers it with the texture manager under a fixed id. The ready
 * flag turns true once registration finishes; rebuild clears it and registers again under the same
 * id.
 */
package com.alletix.whispersbehindyou.client;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** Dynamically draws a fade-to-black circular vignette texture (no asset file needed). */
public final class SanityVignetteTexture {
    public static final int SIZE = 256;
    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("whispers_behind_you", "dynamic/sanity_vignette");

    private static boolean ready;

    private SanityVignetteTexture() {
    }

    public static boolean isReady() {
        return ready;
    }

    public static void register() {
        NativeImage image = new NativeImage(SIZE, SIZE, false);
        float center = SIZE / 2f;
        // The centre-to-corner distance normalises dist so it runs from 0 at the centre to about 1
        // at the corners.
        float maxDist = (float) Math.sqrt(center * center + center * center);

        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // The half-pixel offset measures from pixel centres, keeping the image symmetric.
                float dx = x - center + 0.5f;
                float dy = y - center + 0.5f;
                float dist = (float) Math.sqrt(dx * dx + dy * dy) / maxDist;

                // Pixels within 62% of the corner distance are fully transparent; for example,
                // dist 0.81 gives edge 0.5, smoothstep 0.5, then 0.555 after the power, and an
                // alpha byte of 141.
                float edge = Mth.clamp((dist - 0.62f) / 0.38f, 0f, 1f);
                float alpha = edge * edge * (3f - 2f * edge);
                alpha = (float) Math.pow(alpha, 0.85f);

                int a = (int) (alpha * 255f);
                // Only the top (alpha) byte is set and the colour bytes stay zero, so every pixel
                // is black.
                image.setPixelRGBA(x, y, (a << 24));
            }
        }

        DynamicTexture texture = new DynamicTexture(image);
        Minecraft.getInstance().getTextureManager().register(TEXTURE, texture);
        ready = true;
    }

    public static void rebuild() {
        ready = false;
        register();
    }
}
