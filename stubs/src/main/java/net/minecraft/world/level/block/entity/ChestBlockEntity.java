// Stand-in for Minecraft's ChestBlockEntity: a chest's 27 slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity {
    static final BlockEntityType<ChestBlockEntity> TYPE = BlockEntityType.Builder.of(ChestBlockEntity::new, Blocks.CHEST).build(null);
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public void setItem(int slot, ItemStack stack) {
        // Stores the stack as given; Minecraft's chest also unpacks its loot table and caps the
        // count.
        items[slot] = stack;
        setChanged();
    }

    @Override
    public String describe() {
        StringBuilder text = new StringBuilder("items:");
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isEmpty()) {
                text.append(" [").append(i).append("] ").append(items[i]);
            }
        }
        return text.toString();
    }
}
