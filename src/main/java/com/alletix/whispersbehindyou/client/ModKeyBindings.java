/*
 * Defines one key mapping that defaults to T and registers it on the mod bus so it appears among
 * the game's controls.
 */
package com.alletix.whispersbehindyou.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "whispers_behind_you", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModKeyBindings {
    /**
     * Both strings are translation keys: one for the binding's name, one for its category in the
     * controls list.
     */
    public static final KeyMapping TERMINAL = new KeyMapping(
            "key.whispers_behind_you.terminal",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_T,
            "key.categories.whispers_behind_you"
    );

    private ModKeyBindings() {
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(TERMINAL);
    }
}
