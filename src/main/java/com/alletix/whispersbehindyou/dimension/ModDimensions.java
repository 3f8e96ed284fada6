/*
 * Holds registry keys for three dimensions and three dimension types, all under the
 * whispers_behind_you namespace and built through one shared helper. The keys only name entries;
 * other code passes them to level or registry lookups, which find something only when a matching
 * definition is registered.
 */
package com.alletix.whispersbehindyou.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public final class ModDimensions {
    public static final ResourceKey<Level> CORRUPTED_REPOSITORY = ResourceKey.create(
            Registries.DIMENSION,
            modLocation("the_corrupted_repository"));

    public static final ResourceKey<Level> WATCHERS_SANDBOX = ResourceKey.create(
            Registries.DIMENSION,
            modLocation("the_watchers_sandbox"));

    public static final ResourceKey<Level> THE_MAINFRAME = ResourceKey.create(
            Registries.DIMENSION,
            modLocation("the_mainframe"));

    public static final ResourceKey<DimensionType> CORRUPTED_VOID_TYPE = ResourceKey.create(
            Registries.DIMENSION_TYPE,
            modLocation("corrupted_void"));

    public static final ResourceKey<DimensionType> WATCHERS_VOID_TYPE = ResourceKey.create(
            Registries.DIMENSION_TYPE,
            modLocation("watchers_void"));

    public static final ResourceKey<DimensionType> MAINFRAME_VOID_TYPE = ResourceKey.create(
            Registries.DIMENSION_TYPE,
            modLocation("mainframe_void"));

    private ModDimensions() {
    }

    /**
     * Every key in this class goes through here, so a path like the_mainframe becomes the id
     * whispers_behind_you:the_mainframe.
     */
    private static ResourceLocation modLocation(String path) {
        return ResourceLocation.fromNamespaceAndPath("whispers_behind_you", path);
    }
}
