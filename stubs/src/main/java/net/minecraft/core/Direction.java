// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.core;

public enum Direction {
    UP, NORTH, SOUTH, WEST, EAST;

    public String getName() {
        return name().toLowerCase();
    }
}
