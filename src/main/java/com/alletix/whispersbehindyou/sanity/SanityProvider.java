/*
 * Holds one SanityImpl for the object it is attached to, and hands it out only for the SANITY
 * capability, answering empty for any other. Saving and loading pass straight through to that
 * SanityImpl's own NBT methods.
 */
package com.alletix.whispersbehindyou.sanity;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attached to every player by SanityEvents. The SanityImpl is saved with the player, so sanity and
 * corruption progress survive leaving the world.
 */
public class SanityProvider implements ICapabilitySerializable<CompoundTag> {

    private final SanityImpl sanity = new SanityImpl();
    /**
     * Built once, so every lookup hands out the same SanityImpl that serializeNBT and
     * deserializeNBT work on.
     */
    private final LazyOptional<ISanity> optional = LazyOptional.of(() -> sanity);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return cap == SanityCapability.SANITY ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        return sanity.serializeNBT(registries);
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        sanity.deserializeNBT(registries, tag);
    }
}
