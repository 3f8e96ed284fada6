/*
 * Keeps a doppelganger's owner and whether it has shown itself as synched entity data, so the
 * server's values reach the client. setOwner stores only the owner's UUID. Each server tick, while
 * the entity is unrevealed, looks for a player within DOPPELGANGER_TRIGGER_RANGE, and the first
 * hit sets REVEALED for good. Its attributes are the plain monster defaults.
 */
package com.alletix.whispersbehindyou.entity;

import com.alletix.whispersbehindyou.corruption.CorruptionConstants;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Wears its owner's skin until a player comes within DOPPELGANGER_TRIGGER_RANGE, then shows itself.
 * Owner and reveal are synched so that the client's renderer reads them.
 */
public class DoppelgangerEntity extends Monster {
    /**
     * Stays an empty Optional until setOwner is called, so getOwnerUuid can return empty.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.defineId(DoppelgangerEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    private static final EntityDataAccessor<Boolean> REVEALED =
            SynchedEntityData.defineId(DoppelgangerEntity.class, EntityDataSerializers.BOOLEAN);

    public DoppelgangerEntity(EntityType<? extends DoppelgangerEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes();
    }

    @Override
    protected void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Every accessor needs its default defined here before any get or set can use it.
        builder.define(OWNER_UUID, Optional.empty());
        builder.define(REVEALED, false);
    }

    public void setOwner(Player owner) {
        // Only the UUID is kept, not the Player, and the owner passed in must not be null.
        this.entityData.set(OWNER_UUID, Optional.of(owner.getUUID()));
    }

    public Optional<UUID> getOwnerUuid() {
        return this.entityData.get(OWNER_UUID);
    }

    public boolean isRevealed() {
        return this.entityData.get(REVEALED);
    }

    @Override
    public void tick() {
        super.tick();
        // Once revealed it stays revealed. Only the server decides.
        if (!this.level().isClientSide() && !isRevealed()
                && this.level().getNearestPlayer(this, CorruptionConstants.DOPPELGANGER_TRIGGER_RANGE) != null) {
            this.entityData.set(REVEALED, true);
        }
    }
}
