// Stand-in for Minecraft's Entity: a thing in a level with a position, motion, rotation, synched data
// and Forge capabilities (attached through AttachCapabilitiesEvent when it is made).
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private final EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public int tickCount;
    public float fallDistance;
    public boolean noCulling;
    protected boolean onGround;
    private boolean removed;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private boolean capabilitiesValid = true;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = new LinkedHashMap<>(event.getCapabilities());
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capabilitiesValid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    /** As Forge does when the entity leaves the world: look-ups find nothing until revived. */
    public void invalidateCaps() {
        capabilitiesValid = false;
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    /** The attached capability providers, by key, for saving the entity. */
    public Map<ResourceLocation, ICapabilityProvider> getCapabilityProviders() {
        return capabilities;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public Component getName() {
        // Always the type's id string, unlike Minecraft, which gives a custom name if set, or else
        // the type's translated name.
        return Component.literal(type.toString());
    }

    public void sendSystemMessage(Component message) {
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return Mth.floor(x);
    }

    public int getBlockY() {
        return Mth.floor(y);
    }

    public int getBlockZ() {
        return Mth.floor(z);
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = Mth.clamp(xRot, -90.0F, 90.0F);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public boolean onGround() {
        return onGround;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    public Vec3 getViewVector(float partialTick) {
        // The partialTick argument is ignored: this stub keeps no previous rotation, where
        // Minecraft interpolates the rotation by the partial tick.
        float pitch = xRot * Mth.DEG_TO_RAD;
        float yaw = -yRot * Mth.DEG_TO_RAD;
        float cosYaw = Mth.cos(yaw);
        float sinYaw = Mth.sin(yaw);
        float cosPitch = Mth.cos(pitch);
        float sinPitch = Mth.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    /** One game tick: ages the entity, and hurts it with the void below the level. */
    public void tick() {
        // Only the ageing and void check of Minecraft's base tick; there is no fire, fluid or
        // portal handling here.
        tickCount++;
        if (y < level.getMinBuildHeight() - 64) {
            onBelowWorld();
        }
    }

    protected void onBelowWorld() {
        discard();
    }

    /**
     * Moves by the current motion, stopping on blocks that stop motion: a fall lands on the top of
     * the block below, and a wall stops the sideways part.
     */
    protected void move(Vec3 motion) {
        // Unlike Minecraft, which collides the whole bounding box with block shapes and can step
        // up ledges, this tests only whole block cells in the column at the entity's centre,
        // resolving x before z, and the fall distance it tracks never causes fall damage.
        double nx = x + motion.x;
        double nz = z + motion.z;
        if (blockedAt(nx, y, z)) {
            nx = x;
            motion = motion.multiply(0, 1, 1);
        }
        if (blockedAt(nx, y, nz)) {
            nz = z;
            motion = motion.multiply(1, 1, 0);
        }
        double ny = y + motion.y;
        boolean stopped = false;
        onGround = false;
        if (motion.y < 0) {
            for (int by = Mth.floor(y - 1.0E-7); by >= Mth.floor(ny); by--) {
                if (level.getBlockState(BlockPos.containing(nx, by, nz)).blocksMotion()) {
                    ny = by + 1;
                    onGround = true;
                    stopped = true;
                    break;
                }
            }
            fallDistance = onGround ? 0 : fallDistance - (float) (ny - y);
        } else if (motion.y > 0 && blockedAt(nx, ny, nz)) {
            ny = y;
            stopped = true;
        }
        setPos(nx, ny, nz);
        if (stopped) {
            motion = motion.multiply(1, 0, 1);
        }
        deltaMovement = motion;
    }

    private boolean blockedAt(double px, double py, double pz) {
        for (int by = Mth.floor(py); by < py + getBbHeight(); by++) {
            if (level.getBlockState(BlockPos.containing(px, by, pz)).blocksMotion()) {
                return true;
            }
        }
        return false;
    }

    /** Moves the entity into another level as the transition says, then runs its post step. */
    public Entity changeDimension(DimensionTransition transition) {
        // Keeps and returns this same entity, whereas Minecraft, for entities other than players,
        // makes a copy of the entity in the new level and removes the old one.
        level.removeEntity(this);
        transition.newLevel().addFreshEntity(this);
        moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        transition.postDimensionTransition().onTransition(this);
        return this;
    }
}
