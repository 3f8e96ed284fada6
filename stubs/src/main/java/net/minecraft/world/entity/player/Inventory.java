// Stand-in for Minecraft's Inventory: a player's 36 slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36;
    private final List<ItemStack> items = new ArrayList<>();

    /**
     * This never merges into matching stacks, unlike Minecraft, which tops those up first.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty() || items.size() >= SIZE) {
            return false;
        }
        items.add(stack);
        return true;
    }

    public List<ItemStack> getItems() {
        return items;
    }
}
