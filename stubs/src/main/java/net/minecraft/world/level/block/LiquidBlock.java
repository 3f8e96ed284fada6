// Stand-in for Minecraft's LiquidBlock: a fluid source that nothing collides with.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(properties.noCollission().replaceable());
        this.fluid = fluid;
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        // Always the fluid's default state; Minecraft's picks one by the block's LEVEL property.
        return fluid.defaultFluidState();
    }
}
