// Stand-in for Minecraft's chat Style: the formats applied to a component.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(EnumSet.noneOf(ChatFormatting.class));
    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) {
        this.formats = formats;
    }

    public Style applyFormats(ChatFormatting... added) {
        EnumSet<ChatFormatting> copy = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        for (ChatFormatting format : added) {
            if (format.isColor()) {
                copy.removeIf(ChatFormatting::isColor);
            }
            copy.add(format);
        }
        return new Style(copy);
    }

    public Set<ChatFormatting> getFormats() {
        return formats;
    }
}
