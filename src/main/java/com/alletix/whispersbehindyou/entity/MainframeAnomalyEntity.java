/*
 * A mob with the default mob attributes and no behaviour of its own; its constructor just passes
 * type and level on to Mob.
 */
package com.alletix.whispersbehindyou.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

/**
 * The mainframe's anomaly, spawned by /whispers entity anomaly.
 */
public class MainframeAnomalyEntity extends Mob {
    public MainframeAnomalyEntity(EntityType<? extends MainframeAnomalyEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes();
    }
}
