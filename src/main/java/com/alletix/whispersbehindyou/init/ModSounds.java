/*
 * Registers eight sound events under the whispers_behind_you namespace, each with its registry
 * name as its path and with variable range. The private register creates entries while the static
 * fields initialize, and the public register attaches the whole deferred register to the mod bus.
 */
package com.alletix.whispersbehindyou.init;

import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    /**
     * Must stay above the fields below, whose initializers call register and would otherwise find
     * it null.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(
            Registries.SOUND_EVENT,
            "whispers_behind_you");

    public static final RegistryObject<SoundEvent> FOOTSTEP_DISTANT = register("hallucination.footstep_distant");
    public static final RegistryObject<SoundEvent> WHISPER_BEHIND = register("hallucination.whisper_behind");
    public static final RegistryObject<SoundEvent> SANITY_STAGE_UP_1 = register("sanity.stage_up_1");
    public static final RegistryObject<SoundEvent> SANITY_STAGE_UP_2 = register("sanity.stage_up_2");
    public static final RegistryObject<SoundEvent> SANITY_STAGE_UP_3 = register("sanity.stage_up_3");
    public static final RegistryObject<SoundEvent> HEARTBEAT_LOW = register("sanity.heartbeat_low");
    public static final RegistryObject<SoundEvent> WATCHER_AMBIENT = register("watcher.ambient");
    public static final RegistryObject<SoundEvent> WATCHER_VANISH = register("watcher.vanish");

    private ModSounds() {
    }

    private static RegistryObject<SoundEvent> register(String path) {
        // A path like watcher.vanish becomes both the registry name and the event location
        // whispers_behind_you:watcher.vanish.
        return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(
                Nonnulls.resourceLocation("whispers_behind_you", path)
        ));
    }

    public static void register(IEventBus modBus) {
        SOUND_EVENTS.register(modBus);
    }
}
