// Stand-in for Minecraft's LivingEntityRenderer: a model and its layers; rendering poses the model.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    /**
     * Limb swing and head yaw are passed as zero and layers are skipped; Minecraft computes both
     * and draws the layers.
     */
    @Override
    public void render(T entity, float partialTick) {
        model.setupAnim(entity, 0.0F, 0.0F, entity.tickCount + partialTick, 0.0F, entity.getXRot());
    }
}
