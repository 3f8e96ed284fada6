/*
 * Keeps the watcher at a distance from one player by writing its horizontal velocity directly.
 * canUse picks the nearest player within 36 blocks when there is no living target, and it keeps
 * the goal going while the target stays within 34 blocks. tick moves the watcher in from beyond 10
 * blocks, pushes it away at 10 or less, and sets nothing from 28 onward.
 */
package com.alletix.whispersbehindyou.entity.ai;

import com.alletix.whispersbehindyou.entity.WatcherEntity;
import com.alletix.whispersbehindyou.util.Nonnulls;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class WatcherStalkGoal extends Goal {
    private static final double MIN_DISTANCE = 10.0D;
    private static final double MAX_DISTANCE = 28.0D;

    private final WatcherEntity watcher;

    public WatcherStalkGoal(WatcherEntity watcher) {
        this.watcher = watcher;
        this.setFlags(Nonnulls.require(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = watcher.getTarget();
        if (target == null || !target.isAlive()) {
            Player player = watcher.level().getNearestPlayer(watcher, 36.0D);
            if (player == null) {
                return false;
            }

            watcher.setTarget(player);
            return true;
        }

        // Goal's continue check defaults to canUse, so a target farther than 34 blocks stops the
        // goal even though the target itself is kept.
        return watcher.distanceTo(target) <= 34.0D;
    }

    @Override
    public void tick() {
        LivingEntity target = watcher.getTarget();
        if (target == null) {
            return;
        }

        watcher.getLookControl().setLookAt(target, 30.0F, 30.0F);
        double distance = watcher.distanceTo(target);

        double speed = watcher.getAttributeValue(Nonnulls.require(Attributes.MOVEMENT_SPEED));
        // With the base speed of 0.18, the approach step is 0.108 and the retreat step 0.063
        // blocks per tick.
        if (distance > MIN_DISTANCE && distance < MAX_DISTANCE) {
            // Sets the horizontal velocity toward the target to 0.6 of the movement speed each
            // tick. Vertical motion is left to gravity.
            Vec3 move = Nonnulls.require(target.position().subtract(watcher.position()).normalize()).scale(0.6D * speed);
            watcher.setDeltaMovement(move.x, watcher.getDeltaMovement().y, move.z);
        } else if (distance <= MIN_DISTANCE) {
            // Retreat is weaker, at 0.35 of the movement speed.
            Vec3 away = Nonnulls.require(watcher.position().subtract(target.position()).normalize()).scale(0.35D * speed);
            watcher.setDeltaMovement(away.x, watcher.getDeltaMovement().y, away.z);
        }
    }
}
