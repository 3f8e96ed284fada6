// Stand-in for Minecraft's DimensionType: a dimension's build range and whether it has sky light.
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height, boolean hasSkyLight) {
}
