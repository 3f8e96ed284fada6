// Stand-in for Minecraft's DamageSources: makes the damage sources used here.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource fellOutOfWorld() {
        return new DamageSource(DamageTypes.FELL_OUT_OF_WORLD);
    }

    public DamageSource genericKill() {
        return new DamageSource(DamageTypes.GENERIC_KILL);
    }
}
