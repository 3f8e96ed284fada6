// Stand-in for Minecraft's Font: a 6 px advance and 9 px lines.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
