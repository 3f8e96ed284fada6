// Stand-in for Minecraft's MobEffects: the effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    /**
     * Unlike Minecraft's registered references, these are unregistered direct holders.
     */
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect("minecraft:slowness"));
    public static final Holder<MobEffect> CONFUSION = Holder.direct(new MobEffect("minecraft:nausea"));
    public static final Holder<MobEffect> BLINDNESS = Holder.direct(new MobEffect("minecraft:blindness"));
    public static final Holder<MobEffect> DARKNESS = Holder.direct(new MobEffect("minecraft:darkness"));

    private MobEffects() {
    }
}
