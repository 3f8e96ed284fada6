/*
 * Renders the Mainframe Anomaly as a humanoid mob, using the vanilla player model layer and one
 * fixed texture for every instance. It has a shadow radius of 0.8.
 */
package com.alletix.whispersbehindyou.client.renderer;

import com.alletix.whispersbehindyou.entity.MainframeAnomalyEntity;
import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class MainframeAnomalyRenderer extends MobRenderer<MainframeAnomalyEntity, HumanoidModel<MainframeAnomalyEntity>> {

    /**
     * The minecraft namespace means this texture comes from vanilla assets rather than the mod's
     * own.
     */
    private static final ResourceLocation TEXTURE = Nonnulls.resourceLocation("minecraft", "textures/entity/wither/wither_invulnerable.png");

    public MainframeAnomalyRenderer(EntityRendererProvider.Context context) {
        // 0.8F is the shadow radius, larger than the 0.5 the Doppelganger uses with the same
        // player layer.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.8F);
    }

    @Override
    public ResourceLocation getTextureLocation(MainframeAnomalyEntity entity) {
        return TEXTURE;
    }
}
