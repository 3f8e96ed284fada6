// Stand-in for Minecraft's DamageType: only named by damage type keys.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
