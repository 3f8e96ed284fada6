// Stand-in for Minecraft's LookControl: turns a mob to face what it is told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * This turns the mob's body at once; Minecraft's only records the target, and its tick later
     * turns the head.
     */
    public void setLookAt(Entity entity, float maxYawChange, float maxPitchChange) {
        Vec3 to = entity.getEyePosition().subtract(mob.getEyePosition());
        double horizontal = Math.sqrt(to.x * to.x + to.z * to.z);
        float wantedYaw = (float) (Mth.atan2(to.z, to.x) * (180F / Math.PI)) - 90.0F;
        float wantedPitch = (float) -(Mth.atan2(to.y, horizontal) * (180F / Math.PI));
        mob.setYRot(mob.getYRot() + Mth.clamp(Mth.wrapDegrees(wantedYaw - mob.getYRot()), -maxYawChange, maxYawChange));
        mob.setXRot(mob.getXRot() + Mth.clamp(Mth.wrapDegrees(wantedPitch - mob.getXRot()), -maxPitchChange, maxPitchChange));
    }
}
