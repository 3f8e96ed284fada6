// Stand-in for Minecraft's GuiEventListener: a widget that gets keys and typed text.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean charTyped(char codePoint, int modifiers) {
        return false;
    }

    default void setFocused(boolean focused) {
    }
}
