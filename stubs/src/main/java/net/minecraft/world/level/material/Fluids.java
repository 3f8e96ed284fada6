// Stand-in for Minecraft's Fluids: the fluids the mod names.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final FlowingFluid WATER = new FlowingFluid();
    public static final FlowingFluid FLOWING_WATER = new FlowingFluid();

    private Fluids() {
    }
}
