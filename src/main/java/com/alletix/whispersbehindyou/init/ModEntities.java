/*
 * Declares the watcher, doppelganger and mainframe anomaly entity types and supplies their
 * attributes. ENTITY_TYPES collects the lazy builders, and register attaches it to the mod bus.
 * The class-level subscriber annotation lets Forge call registerAttributes on that bus, which
 * pairs each of the three types with the attribute set its entity class builds.
 */
package com.alletix.whispersbehindyou.init;

import com.alletix.whispersbehindyou.entity.DoppelgangerEntity;
import com.alletix.whispersbehindyou.entity.MainframeAnomalyEntity;
import com.alletix.whispersbehindyou.entity.WatcherEntity;
import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "whispers_behind_you", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    /**
     * Declared before the entries below because their static initializers call
     * ENTITY_TYPES.register; moving it lower would leave it null at that point.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "whispers_behind_you");
    private static final ResourceLocation WATCHER_ID = Nonnulls.resourceLocation("whispers_behind_you", "watcher");

    /**
     * A 0.6 by 2.9 box with eyes at 2.6, the height WatcherLookDespawnGoal aims at. It updates
     * clients every 2 ticks, more often than the other two types.
     */
    public static final RegistryObject<EntityType<WatcherEntity>> WATCHER = ENTITY_TYPES.register("watcher", () ->
            EntityType.Builder.of(WatcherEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 2.9F)
                    .eyeHeight(2.6F)
                    .clientTrackingRange(80)
                    .updateInterval(2)
                    .build(Nonnulls.require(WATCHER_ID.toString())));

    /**
     * Built from inline ids; toString yields strings like whispers_behind_you:doppelganger, the
     * same form WATCHER_ID produces.
     */
    public static final RegistryObject<EntityType<DoppelgangerEntity>> DOPPELGANGER =
            ENTITY_TYPES.register("doppelganger", () ->
                    EntityType.Builder.of(DoppelgangerEntity::new, MobCategory.MONSTER)
                            .sized(0.6F, 1.8F)
                            .clientTrackingRange(64)
                            .updateInterval(3)
                            .build(Nonnulls.resourceLocation("whispers_behind_you", "doppelganger").toString()));
    public static final RegistryObject<EntityType<MainframeAnomalyEntity>> MAINFRAME_ANOMALY =
            ENTITY_TYPES.register("mainframe_anomaly", () ->
                    EntityType.Builder.of(MainframeAnomalyEntity::new, MobCategory.MISC)
                            .sized(1.5F, 1.5F)
                            .clientTrackingRange(80)
                            .updateInterval(5)
                            .build(Nonnulls.resourceLocation("whispers_behind_you", "mainframe_anomaly").toString()));
    private ModEntities() {
    }

    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
    }

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(WATCHER.get(), WatcherEntity.createAttributes().build());
        event.put(DOPPELGANGER.get(), DoppelgangerEntity.createAttributes().build());
        event.put(MAINFRAME_ANOMALY.get(), MainframeAnomalyEntity.createAttributes().build());
    }
}
