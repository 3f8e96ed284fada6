// Stand-in for Minecraft's SignText: one side of a sign, four lines with a colour and glow; immutable.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public final class SignText {
    private final Component[] messages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText() {
        this(new Component[] {Component.literal(""), Component.literal(""), Component.literal(""), Component.literal("")},
                DyeColor.BLACK, false);
    }

    private SignText(Component[] messages, DyeColor color, boolean hasGlowingText) {
        this.messages = messages;
        this.color = color;
        this.hasGlowingText = hasGlowingText;
    }

    public SignText setMessage(int line, Component message) {
        Component[] copy = messages.clone();
        copy[line] = message;
        return new SignText(copy, color, hasGlowingText);
    }

    public SignText setColor(DyeColor newColor) {
        return new SignText(messages, newColor, hasGlowingText);
    }

    public SignText setHasGlowingText(boolean glowing) {
        return new SignText(messages, color, glowing);
    }

    public Component getMessage(int line, boolean filtered) {
        // Ignores filtered; Minecraft's returns the filtered line when it is true.
        return messages[line];
    }

    public DyeColor getColor() {
        return color;
    }

    public boolean hasGlowingText() {
        return hasGlowingText;
    }
}
