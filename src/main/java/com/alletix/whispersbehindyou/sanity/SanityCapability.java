/*
 * Holds the shared capability handle for sanity and the id under which SanityEvents attaches a
 * SanityProvider to players. The anonymous token subclass captures the ISanity type for the
 * lookup.
 */
package com.alletix.whispersbehindyou.sanity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public final class SanityCapability {

    public static final Capability<ISanity> SANITY = CapabilityManager.get(new CapabilityToken<>() {});

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("whispers_behind_you", "sanity");

    private SanityCapability() {}
}
