/*
 * Wraps Objects.requireNonNull around Minecraft and Forge lookups, so a null fails at once with a
 * NullPointerException instead of later. The registry variants put the entry's id in the message.
 */
package com.alletix.whispersbehindyou.util;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/** Small helpers that turn possibly-null Minecraft/Forge values into checked non-null ones. */
public final class Nonnulls {

    private Nonnulls() {}

    @NotNull
    public static <T> T require(T value) {
        return Objects.requireNonNull(value);
    }

    @NotNull
    public static ResourceLocation resourceLocation(String namespace, String path) {
        return Objects.requireNonNull(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    @NotNull
    public static SoundEvent sound(RegistryObject<SoundEvent> holder) {
        // The holder's id becomes the exception message, so a failure names which registry entry
        // was missing.
        return Objects.requireNonNull(holder.get(), holder.getId().toString());
    }

    @NotNull
    public static <T extends Entity> EntityType<T> entityType(RegistryObject<EntityType<T>> holder) {
        // Same rule for entity types; WatcherSpawnManager uses it to get the Watcher type for its
        // proximity check.
        return Objects.requireNonNull(holder.get(), holder.getId().toString());
    }
}
