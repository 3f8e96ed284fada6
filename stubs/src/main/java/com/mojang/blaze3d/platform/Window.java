// Stand-in for Mojang's Window: 854 by 480 at GUI scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    public int getWidth() {
        return 854;
    }

    public int getHeight() {
        return 480;
    }

    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
