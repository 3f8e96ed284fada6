/*
 * Registers client-only content on the mod bus. At client setup it queues the vignette texture
 * build; during the renderer events it supplies the watcher model layer and renderers for three
 * entity types.
 */
package com.alletix.whispersbehindyou.client;

import com.alletix.whispersbehindyou.client.model.WatcherModel;
import com.alletix.whispersbehindyou.client.renderer.DoppelgangerRenderer;
import com.alletix.whispersbehindyou.client.renderer.MainframeAnomalyRenderer;
import com.alletix.whispersbehindyou.client.renderer.WatcherRenderer;
import com.alletix.whispersbehindyou.init.ModEntities;
import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "whispers_behind_you", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the texture build on the main thread after parallel setup, where the
        // texture manager can be used.
        event.enqueueWork(SanityVignetteTexture::register);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Binds the layer location to its mesh factory so renderers that bake this layer can find
        // it.
        event.registerLayerDefinition(WatcherModel.LAYER_LOCATION, WatcherModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Forge invokes each constructor reference with a renderer context when it builds its
        // renderers.
        event.registerEntityRenderer(Nonnulls.entityType(ModEntities.WATCHER), WatcherRenderer::new);
        event.registerEntityRenderer(Nonnulls.entityType(ModEntities.DOPPELGANGER), DoppelgangerRenderer::new);
        event.registerEntityRenderer(Nonnulls.entityType(ModEntities.MAINFRAME_ANOMALY), MainframeAnomalyRenderer::new);
    }
}
