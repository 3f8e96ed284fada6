// Stand-in for Minecraft's KeyMapping: a named binding to a key that counts its clicks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.key = key;
    }

    /** Binds the mapping, as registering it does; only bound mappings get clicks. */
    public static void bind(KeyMapping mapping) {
        if (!ALL.contains(mapping)) {
            ALL.add(mapping);
        }
    }

    /** A press of the key clicks each mapping bound to it. */
    public static void click(int key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

}
