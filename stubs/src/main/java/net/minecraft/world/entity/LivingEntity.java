// Stand-in for Minecraft's LivingEntity: health from its type's attributes, effects, damage through
// LivingHurtEvent, line of sight, and falling with gravity 0.08 and drag 0.98.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public double getAttributeValue(Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Always replaces any effect of the same kind and returns true, where Minecraft merges
        // with a stronger or longer existing effect and can refuse it.
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isDeadOrDying()) {
            return false;
        }
        // Only LivingHurtEvent is posted and its amount comes straight off health: there is no
        // armour, no invulnerability ticks and no knockback as in Minecraft.
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        health = Math.max(0, health - event.getAmount());
        if (isDeadOrDying() && !dead) {
            dead = true;
            die(source);
        }
        return true;
    }

    /**
     * Empty here, where Minecraft's die posts Forge's LivingDeathEvent and drops loot.
     */
    protected void die(DamageSource source) {
    }

    @Override
    protected void onBelowWorld() {
        hurt(level().damageSources().fellOutOfWorld(), 4.0F);
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        // Unlike Minecraft, there is no 128-block cap on the distance between the eyes.
        HitResult hit = level().clip(new ClipContext(getEyePosition(), other.getEyePosition(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.getType() == HitResult.Type.MISS;
    }

    @Override
    public void tick() {
        super.tick();
        activeEffects.values().removeIf(effect -> !effect.tick());
        if (!level().isClientSide() && isAlive()) {
            serverAiStep();
            travel();
        } else if (dead && !(this instanceof Player) && ++deathTime >= 20) {
            discard();
        }
    }

    protected void serverAiStep() {
    }

    /** Moves by the motion, then applies gravity and drag: friction 0.546 on the ground, 0.91 in the air. */
    protected void travel() {
        move(getDeltaMovement());
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(getDeltaMovement().x * friction, (getDeltaMovement().y - 0.08) * 0.98, getDeltaMovement().z * friction);
    }
}
