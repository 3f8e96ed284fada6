/*
 * Defines a monster that stalks the nearest player and vanishes in a burst of ink and smoke once
 * it is looked at. Its goals run each tick: the float goal keeps it swimming, the look goal calls
 * vanishFromGaze when a player's gaze lands on it, and the stalk goal keeps it between 10 and 28
 * blocks from its target. Overrides make it immune to damage, unpushable, never despawned by
 * distance and never burned by sunlight, so the shown code removes it through discard.
 */
package com.alletix.whispersbehindyou.entity;

import com.alletix.whispersbehindyou.entity.ai.WatcherLookDespawnGoal;
import com.alletix.whispersbehindyou.entity.ai.WatcherStalkGoal;
import com.alletix.whispersbehindyou.hallucination.HallucinationSoundType;
import com.alletix.whispersbehindyou.init.ModEntities;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.util.Nonnulls;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class WatcherEntity extends Monster {
    public WatcherEntity(EntityType<? extends WatcherEntity> type, Level level) {
        super(type, level);
        // Persistence is required so the world does not despawn it while it waits to be seen.
        this.setPersistenceRequired();
        this.noCulling = true;
    }

    /**
     * The stalk goal reads MOVEMENT_SPEED each tick and scales it, and FOLLOW_RANGE of 64 matches
     * the range of the player-looking goal.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Nonnulls.require(Attributes.MAX_HEALTH), 20.0D)
                .add(Nonnulls.require(Attributes.MOVEMENT_SPEED), 0.18D)
                .add(Nonnulls.require(Attributes.FOLLOW_RANGE), 64.0D)
                .add(Nonnulls.require(Attributes.ATTACK_DAMAGE), 0.0D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new WatcherLookDespawnGoal(this));
        this.goalSelector.addGoal(2, new WatcherStalkGoal(this));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 64.0F));
    }

    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) {
        return false;
    }

    @Override
    protected boolean isSunBurnTick() {
        return false;
    }

    @Override
    protected void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
    }

    /**
     * Returns null when the entity type cannot create an instance, so callers must check the
     * result. Otherwise it places the watcher with a random yaw from 0 to 360 degrees and zero
     * pitch, then adds it to the level.
     */
    public static WatcherEntity spawn(@NotNull ServerLevel level, double x, double y, double z) {
        WatcherEntity watcher = Nonnulls.entityType(ModEntities.WATCHER).create(level);
        if (watcher == null) {
            return null;
        }
        watcher.moveTo(x, y, z, level.random.nextFloat() * 360.0F, 0.0F);
        level.addFreshEntity(watcher);
        return watcher;
    }

    /**
     * On a client level it only discards itself. On the server it sends the vanish sound at
     * mid-height to the witness alone, and only when the witness is a server player. It then sends
     * 40 ink and 25 smoke particles and removes the entity last, after its position has been read.
     */
    public void vanishFromGaze(Player witness) {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            this.discard();
            return;
        }

        if (witness instanceof ServerPlayer serverPlayer) {
            ModNetwork.playHallucinationSound(
                    serverPlayer,
                    HallucinationSoundType.WATCHER_VANISH,
                    this.getX(),
                    this.getY() + this.getBbHeight() * 0.5D,
                    this.getZ());
        }

        serverLevel.sendParticles(
                Nonnulls.require(ParticleTypes.SQUID_INK),
                this.getX(),
                this.getY() + this.getBbHeight() * 0.5D,
                this.getZ(),
                40,
                0.35D,
                0.5D,
                0.35D,
                0.02D);

        serverLevel.sendParticles(
                Nonnulls.require(ParticleTypes.SMOKE),
                this.getX(),
                this.getY() + 1.0D,
                this.getZ(),
                25,
                0.25D,
                0.4D,
                0.25D,
                0.01D);

        this.discard();
    }
}
