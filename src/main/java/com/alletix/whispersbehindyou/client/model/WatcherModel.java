/*
 * Defines and animates the Watcher's client model. createBodyLayer lays out six boxes on a 64 by
 * 64 texture, and that layer is known under LAYER_LOCATION. The constructor then takes the head
 * out of the baked root, so that setupAnim can turn it each frame. Head, body and arms hang from a
 * pivot at y -16. The legs run from y 0 down to the ground at 24.
 */
package com.alletix.whispersbehindyou.client.model;

import com.alletix.whispersbehindyou.entity.WatcherEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * A tall thin figure: 46 pixels high and 10 wide, about the 2.9 by 0.6 blocks of the entity. Model
 * y 24 is the ground.
 */
public class WatcherModel extends HierarchicalModel<WatcherEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("whispers_behind_you", "watcher"), "main");

    /**
     * HierarchicalModel draws every child part through this root, not just the head kept below.
     */
    private final ModelPart root;
    private final ModelPart head;

    public WatcherModel(ModelPart root) {
        this.root = root;
        // The name has to match the "head" child added in createBodyLayer; with any other name
        // there is no such child to look up.
        this.head = root.getChild("head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        // The head box runs from -6 to 0 about its pivot at -16, so its top sits at -22, which is
        // 46 pixels above the ground at 24.
        parts.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-3.0F, -6.0F, -3.0F, 6.0F, 6.0F, 6.0F), PartPose.offset(0.0F, -16.0F, 0.0F));
        parts.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 12)
                .addBox(-3.0F, 0.0F, -1.5F, 6.0F, 16.0F, 3.0F), PartPose.offset(0.0F, -16.0F, 0.0F));
        // Each arm is 22 long from y -16, so it ends at 6, above the feet.
        parts.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(24, 0)
                .addBox(-1.0F, 0.0F, -1.0F, 2.0F, 22.0F, 2.0F), PartPose.offset(-4.0F, -16.0F, 0.0F));
        parts.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(32, 0)
                .addBox(-1.0F, 0.0F, -1.0F, 2.0F, 22.0F, 2.0F), PartPose.offset(4.0F, -16.0F, 0.0F));
        parts.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(40, 0)
                .addBox(-1.0F, 0.0F, -1.0F, 2.0F, 24.0F, 2.0F), PartPose.offset(-1.5F, 0.0F, 0.0F));
        parts.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(48, 0)
                .addBox(-1.0F, 0.0F, -1.0F, 2.0F, 24.0F, 2.0F), PartPose.offset(1.5F, 0.0F, 0.0F));
        // The texOffs values give each part its own corner of this 64 by 64 texture: u 0, 24, 32,
        // 40 and 48 along the top row, with the body below the head at v 12.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    /**
     * Only the head moves: it turns and tilts toward where the watcher looks.
     */
    @Override
    public void setupAnim(WatcherEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Head angles come in degrees and part rotations are in radians: a yaw of 90 becomes about
        // 1.571.
        this.head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        this.head.xRot = headPitch * Mth.DEG_TO_RAD;
    }
}
