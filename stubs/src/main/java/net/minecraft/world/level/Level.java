// Stand-in for Minecraft's Level: a dimension's blocks (changes kept in a map over its generator's
// layers), block entities and entities, with light, heightmaps and ray clips worked out from them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    /** What a server level and the client's view of it share. */
    protected static final class Storage {
        final ResourceKey<Level> dimension;
        final DimensionType type;
        final BlockState[] layers;
        final Map<BlockPos, BlockState> changes = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final List<Entity> entities = new ArrayList<>();
        int topChanged = Integer.MIN_VALUE;

        public Storage(ResourceKey<Level> dimension, DimensionType type, BlockState[] layers) {
            this.dimension = dimension;
            this.type = type;
            this.layers = layers;
        }
    }

    protected final Storage storage;
    public final RandomSource random = RandomSource.create();
    private final boolean isClientSide;
    private final DamageSources damageSources = new DamageSources();

    protected Level(Storage storage, boolean isClientSide) {
        this.storage = storage;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return storage.dimension;
    }

    public DimensionType dimensionType() {
        return storage.type;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public int getMinBuildHeight() {
        return storage.type.minY();
    }

    public int getMaxBuildHeight() {
        return storage.type.minY() + storage.type.height();
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < getMinBuildHeight() || y >= getMaxBuildHeight();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Above and below the build height this returns plain air, while Minecraft's Level returns
        // void air there.
        if (isOutsideBuildHeight(pos.getY())) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState changed = storage.changes.get(pos);
        if (changed != null) {
            return changed;
        }
        int layer = pos.getY() - getMinBuildHeight();
        return layer < storage.layers.length ? storage.layers[layer] : Blocks.AIR.defaultBlockState();
    }

    /**
     * The flags are ignored, so no neighbour updates, shape updates or block events happen here,
     * unlike Minecraft, which acts on them.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) {
            return false;
        }
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        BlockPos key = pos.immutable();
        storage.changes.put(key, state);
        storage.topChanged = Math.max(storage.topChanged, key.getY() + 1);
        if (old.getBlock() != state.getBlock()) {
            storage.blockEntities.remove(key);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                storage.blockEntities.put(key, entityBlock.newBlockEntity(key, state));
            }
        } else if (storage.blockEntities.get(key) != null) {
            storage.blockEntities.get(key).setBlockState(state);
        }
        return true;
    }

    /** The client shares the server's blocks, so it never needs a block sent again. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return storage.blockEntities.get(pos);
    }

    /** The highest y that any column may have a non-air block at, plus one. */
    private int topOfColumns() {
        return Math.min(Math.max(getMinBuildHeight() + storage.layers.length, storage.topChanged), getMaxBuildHeight());
    }

    /** 15 where the dimension has sky light and no opaque block stands above, else 0. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        if (!storage.type.hasSkyLight()) {
            return 0;
        }
        int top = topOfColumns();
        for (int y = pos.getY() + 1; y < top; y++) {
            BlockPos above = new BlockPos(pos.getX(), y, pos.getZ());
            if (getBlockState(above).isSolidRender(this, above)) {
                return 0;
            }
        }
        return 15;
    }

    /** One above the top block of the column that the heightmap counts, or the bottom of the level. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = topOfColumns() - 1; y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return getMinBuildHeight();
    }

    /** Walks the ray in short steps; the first block that stops motion stops it. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().subtract(from);
        int steps = Math.max(1, (int) Math.ceil(delta.length() / 0.05));
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(point);
            if (getBlockState(pos).blocksMotion()) {
                // The face is always UP and the point is the step point, not the exact spot on the
                // block's shape; Minecraft reports the face the ray entered and the exact hit
                // point.
                return new BlockHitResult(point, Direction.UP, pos, false);
            }
        }
        return BlockHitResult.miss(context.getTo(), Direction.UP, BlockPos.containing(context.getTo()));
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : storage.entities) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntities(null, box, type::isInstance).stream().map(type::cast).toList();
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(storage.entities);
    }

    public abstract List<? extends Player> players();

    public Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player player : players()) {
            double d = player.distanceToSqr(entity);
            if (player.isAlive() && d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    /**
     * This always adds the entity and returns true, even if it is already present; Minecraft's can
     * refuse, for example on a duplicate UUID or a cancelled join event.
     */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        storage.entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        storage.entities.remove(entity);
    }

    /** The storage a client's view of this level shares. */
    protected static Storage storageOf(Level level) {
        return level.storage;
    }
}
