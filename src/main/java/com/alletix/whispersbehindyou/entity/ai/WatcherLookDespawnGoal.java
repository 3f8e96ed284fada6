/*
 * Makes the watcher vanish once the nearest player within 48 blocks sees it and aims near it.
 * canUse and tick repeat the same test, so the goal starts only when the gaze is already on the
 * watcher and acts on the first tick it runs.
 */
package com.alletix.whispersbehindyou.entity.ai;

import com.alletix.whispersbehindyou.entity.WatcherEntity;
import com.alletix.whispersbehindyou.util.Nonnulls;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class WatcherLookDespawnGoal extends Goal {
    private static final double MAX_LOOK_DISTANCE = 48.0D;
    /**
     * Minimum cosine between the view vector and the eye-to-eye direction; 0.88 allows about 28
     * degrees off centre.
     */
    private static final double DOT_THRESHOLD = 0.88D;

    private final WatcherEntity watcher;

    public WatcherLookDespawnGoal(WatcherEntity watcher) {
        this.watcher = watcher;
        this.setFlags(Nonnulls.require(EnumSet.of(Goal.Flag.TARGET)));
    }

    @Override
    public boolean canUse() {
        Player player = watcher.level().getNearestPlayer(watcher, MAX_LOOK_DISTANCE);
        return player != null && isPlayerLookingAtWatcher(player);
    }

    @Override
    public void tick() {
        Player player = watcher.level().getNearestPlayer(watcher, MAX_LOOK_DISTANCE);
        if (player == null || !isPlayerLookingAtWatcher(player)) {
            return;
        }

        watcher.vanishFromGaze(player);
    }

    /**
     * Returns false at once without line of sight, then compares unit vectors. A player looking
     * straight at the watcher's eyes gives a dot of 1.0.
     */
    private boolean isPlayerLookingAtWatcher(Player player) {
        if (!player.hasLineOfSight(watcher)) {
            return false;
        }

        Vec3 look = Nonnulls.require(player.getViewVector(1.0F).normalize());
        Vec3 toWatcher = Nonnulls.require(watcher.getEyePosition().subtract(player.getEyePosition()).normalize());
        return look.dot(toWatcher) >= DOT_THRESHOLD;
    }
}
