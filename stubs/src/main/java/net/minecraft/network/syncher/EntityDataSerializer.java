// Stand-in for Minecraft's EntityDataSerializer: the kind of a synched value.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(String name) {
}
