/*
 * Renders the Watcher with its own WatcherModel, baked from WatcherModel.LAYER_LOCATION, and one
 * fixed mod texture for every instance.
 */
package com.alletix.whispersbehindyou.client.renderer;

import com.alletix.whispersbehindyou.client.model.WatcherModel;
import com.alletix.whispersbehindyou.entity.WatcherEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Simple entity renderer for the Watcher. */
public class WatcherRenderer extends MobRenderer<WatcherEntity, WatcherModel> {

    /**
     * The same texture path serves as the Doppelganger renderer's fallback texture.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("whispers_behind_you", "textures/entity/watcher.png");

    public WatcherRenderer(EntityRendererProvider.Context context) {
        super(context, new WatcherModel(context.bakeLayer(WatcherModel.LAYER_LOCATION)), 0.25f);
        // Assigns the shadow radius again after the constructor call; this later assignment is the
        // value that stays in effect.
        this.shadowRadius = 0.25f;
    }

    @Override
    public ResourceLocation getTextureLocation(WatcherEntity entity) {
        return TEXTURE;
    }
}
