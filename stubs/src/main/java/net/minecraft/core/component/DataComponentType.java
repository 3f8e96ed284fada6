// Stand-in for Minecraft's DataComponentType: names a component an item stack may carry.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
