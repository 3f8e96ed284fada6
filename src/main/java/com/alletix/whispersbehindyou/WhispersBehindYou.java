package com.alletix.whispersbehindyou;

import com.alletix.whispersbehindyou.init.ModBlockEntities;
import com.alletix.whispersbehindyou.init.ModBlocks;
import com.alletix.whispersbehindyou.init.ModEntities;
import com.alletix.whispersbehindyou.init.ModSounds;
import com.alletix.whispersbehindyou.network.ModNetwork;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start. The registers are handed the mod event bus while the mod is constructed, and
 * the network channel is built once during common setup.
 */
@Mod("whispers_behind_you")
@Mod.EventBusSubscriber(modid = "whispers_behind_you", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class WhispersBehindYou {
    public WhispersBehindYou(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        ModEntities.register(modBus);
        ModSounds.register(modBus);
    }

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(ModNetwork::register);
    }
}
