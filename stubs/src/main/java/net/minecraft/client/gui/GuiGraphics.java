// Stand-in for Minecraft's GuiGraphics: draws fills, text and textures into an image of the GUI's
// size, each multiplied by the shader colour.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private final TextureManager textures;

    public GuiGraphics(BufferedImage image, TextureManager textures) {
        this.image = image;
        this.g = image.createGraphics();
        this.textures = textures;
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public void setColor(float r, float g, float b, float a) {
        RenderSystem.setShaderColor(r, g, b, a);
    }

    private Color tinted(int argb) {
        float[] shader = RenderSystem.getShaderColor();
        int a = (int) (((argb >>> 24) & 255) * shader[3]);
        int r = (int) (((argb >> 16) & 255) * shader[0]);
        int gr = (int) (((argb >> 8) & 255) * shader[1]);
        int b = (int) ((argb & 255) * shader[2]);
        return new Color(r, gr, b, a);
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(tinted(argb));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Text colours without an alpha byte are drawn opaque, as the game does. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // dropShadow is ignored here, while the game draws a darker copy offset by one pixel
        // beneath shadowed text.
        g.setColor(tinted((color & 0xFC000000) == 0 ? color | 0xFF000000 : color));
        g.drawString(text, x, y + font.lineHeight - 2);
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** Draws the region (u, v, uWidth, vHeight) of a registered texture scaled onto (x, y, width, height). */
    public void blit(ResourceLocation atlas, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight,
            int textureWidth, int textureHeight) {
        AbstractTexture texture = textures.getTexture(atlas);
        // Only dynamic textures draw here, and any other registered texture draws nothing, while
        // the game would sample it.
        if (!(texture instanceof DynamicTexture dynamic)) {
            return;
        }
        NativeImage pixels = dynamic.getPixels();
        for (int dy = 0; dy < height; dy++) {
            for (int dx = 0; dx < width; dx++) {
                int sx = (int) (u + (long) dx * uWidth / width) * pixels.getWidth() / textureWidth;
                int sy = (int) (v + (long) dy * vHeight / height) * pixels.getHeight() / textureHeight;
                int abgr = pixels.getPixelRGBA(sx, sy);
                int argb = (abgr & 0xFF00FF00) | ((abgr & 0xFF) << 16) | ((abgr >> 16) & 0xFF);
                fill(x + dx, y + dy, x + dx + 1, y + dy + 1, argb);
            }
        }
    }
}
