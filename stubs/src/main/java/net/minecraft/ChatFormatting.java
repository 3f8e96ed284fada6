// Stand-in for Minecraft's ChatFormatting: the colours and styles the mod names.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, DARK_PURPLE, GREEN, RED, BOLD
}
