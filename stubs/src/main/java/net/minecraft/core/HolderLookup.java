// Stand-in for Minecraft's HolderLookup: only its Provider type is passed to saving code.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
