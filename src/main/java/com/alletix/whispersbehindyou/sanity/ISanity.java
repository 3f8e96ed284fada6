/*
 * Defines the per-player sanity state held by the capability: darkness ticks, a stage, copying
 * from another instance, and NBT save and load.
 */
package com.alletix.whispersbehindyou.sanity;

import com.alletix.whispersbehindyou.corruption.SanityPercentUtil;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public interface ISanity {

    int getDarknessTicks();

    void setDarknessTicks(int ticks);

    int getSanityStage();

    void setSanityStage(int stage);

    /**
     * The percent comes from darkness ticks alone, so it can change while the stored stage stays
     * the same.
     */
    default int getSanityPercent() {
        return SanityPercentUtil.sanityPercentInt(getDarknessTicks());
    }

    void copyFrom(ISanity other);

    CompoundTag serializeNBT(HolderLookup.Provider registries);

    void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag);
}
