// Stand-in for Minecraft's LeavesBlock: leaves, in the leaves tag, letting light through.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class LeavesBlock extends Block {
    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties.noOcclusion());
    }

    @Override
    public boolean isIn(TagKey<Block> tag) {
        return tag == BlockTags.LEAVES;
    }
}
