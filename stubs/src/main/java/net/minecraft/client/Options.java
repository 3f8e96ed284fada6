// Stand-in for Minecraft's Options: the settings the mod reads.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public boolean hideGui;
    public final KeyMapping keyCommand =
            new KeyMapping("key.command", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_SLASH, "key.categories.multiplayer");

    public Options() {
        KeyMapping.bind(keyCommand);
    }
}
