// Stand-in for Minecraft's ModelManager: only handed to armour layers.
package net.minecraft.client.resources.model;

public class ModelManager {
}
