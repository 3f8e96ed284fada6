// Stand-in for Minecraft's Items: the items the mod names.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = new Item(ResourceLocation.withDefaultNamespace("air"));
    public static final Item WRITTEN_BOOK = new Item(ResourceLocation.withDefaultNamespace("written_book"));

    private Items() {
    }
}
