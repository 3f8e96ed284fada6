/*
 * A block entity with no stored data or behaviour of its own; it only binds terminal blocks to the
 * TERMINAL type, which must already be registered when one is built.
 */
package com.alletix.whispersbehindyou.block;

import com.alletix.whispersbehindyou.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TerminalBlockEntity extends BlockEntity {
    public TerminalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TERMINAL.get(), pos, state);
    }

}
