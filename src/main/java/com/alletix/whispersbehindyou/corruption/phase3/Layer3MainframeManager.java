/*
 * Builds a fixed-layout maze arena the first time a player's corruption state is seen in the
 * mainframe dimension, stores its origin on that state and teleports the player to the entrance
 * corner. The layout comes from a deterministic recursive backtracker on a 31 by 31 grid, widened
 * by one cell and written as a bedrock base, a floor and two-block walls. Signs, two terminals, a
 * null shrine, a gate wall with a code door, and a lock room with a bridge are then placed on top.
 * The public position helpers, clearCorruptionWall and setDoorOpen reuse the same origin offsets,
 * so they must change together with buildMaze.
 */
package com.alletix.whispersbehindyou.corruption.phase3;

import com.alletix.whispersbehindyou.block.TerminalBlock;
import com.alletix.whispersbehindyou.corruption.CorruptionState;
import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.init.ModBlocks;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class Layer3MainframeManager {

    /**
     * Carving steps four cells from (1,1), so rooms sit at 1, 5, ..., 29 and the outer ring stays
     * wall. With 31, mid is 15.
     */
    public static final int MAZE_SIZE = 31;
    /**
     * Number of layers above the bedrock base: the floor at y 1 and air or wall at y 2 and 3, so
     * WALK_HEIGHT - 1 is the level a player stands in.
     */
    private static final int WALK_HEIGHT = 3;

    private Layer3MainframeManager() {
    }

    public static void tick(ServerPlayer player, SanityImpl sanity) {
        if (player.level().dimension() != ModDimensions.THE_MAINFRAME) {
            return;
        }

        CorruptionState corruption = sanity.getCorruptionState();
        // Generation runs once per corruption state, because generateMainframe sets the flag.
        if (!corruption.isMainframeInitialized() && player.level() instanceof ServerLevel level) {
            generateMainframe(level, player, corruption);
        }
    }

    public static void generateMainframe(ServerLevel level, ServerPlayer player, CorruptionState corruption) {
        // The origin sits two blocks below the player's block, so the maze floor at origin y + 1
        // lies directly under their feet and the walking level matches their current height.
        int originY = surfaceOriginY(player);
        BlockPos origin = BlockPos.containing(player.getX(), originY, player.getZ());
        buildMaze(level, origin);
        // Stored so that resolveOrigin later returns this exact origin even after the player
        // moves.
        corruption.setMainframeOrigin(origin.getX(), origin.getY(), origin.getZ());
        corruption.markMainframeInitialized();

        BlockPos entrance = origin.offset(1, WALK_HEIGHT - 1, 1);
        // Centres the player on cell (1, 1), which carveMaze always opens.
        player.teleportTo(entrance.getX() + 0.5, entrance.getY(), entrance.getZ() + 0.5);
    }

    public static int surfaceOriginY(ServerPlayer player) {
        return player.getBlockY() - 2;
    }

    public static BlockPos resolveOrigin(CorruptionState corruption, ServerPlayer player) {
        if (corruption.hasMainframeOrigin()) {
            return new BlockPos(
                    corruption.getMainframeOriginX(),
                    corruption.getMainframeOriginY(),
                    corruption.getMainframeOriginZ());
        }
        // Without a stored origin, this recomputes one from the player's current position the same
        // way generateMainframe does.
        return BlockPos.containing(player.getX(), surfaceOriginY(player), player.getZ());
    }

    public static BlockPos nullZonePosition(BlockPos origin) {
        // With MAZE_SIZE 31 this is (15, 2, 15) from the origin, the middle of the open row 15.
        return origin.offset(MAZE_SIZE / 2, WALK_HEIGHT - 1, MAZE_SIZE / 2);
    }

    public static BlockPos doorLowerPosition(BlockPos origin) {
        // (15, 2, 30) lies in the outer wall row on the south edge, in line with the gate
        // corridor.
        return origin.offset(MAZE_SIZE / 2, WALK_HEIGHT - 1, MAZE_SIZE - 1);
    }

    public static BlockPos lockRoomPosition(BlockPos origin) {
        // (34, 2, 15) lies three blocks past the maze's east edge at x 30, level with the centre
        // row.
        return origin.offset(MAZE_SIZE + 3, WALK_HEIGHT - 1, MAZE_SIZE / 2);
    }

    public static void clearCorruptionWall(ServerLevel level, BlockPos origin) {
        int mid = MAZE_SIZE / 2;
        // Targets the same three-wide wall at row 28 that buildGateRoom fills and turns it to air,
        // including the lantern row.
        BlockPos wall = origin.offset(mid, WALK_HEIGHT - 1, MAZE_SIZE - 3);
        for (int dx = -1; dx <= 1; dx++) {
            for (int y = 1; y <= 3; y++) {
                level.setBlock(wall.offset(dx, y - 1, 0), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    public static void setDoorOpen(ServerLevel level, BlockPos origin, boolean open) {
        BlockPos lower = doorLowerPosition(origin);
        BlockPos upper = lower.above();
        // Both halves are written as one south-facing door pair with the same open flag, lower
        // half first.
        BlockState doorState = ModBlocks.CODE_DOOR.get().defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH)
                .setValue(BlockStateProperties.OPEN, open)
                .setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER);
        level.setBlock(lower, doorState, Block.UPDATE_ALL);
        level.setBlock(upper, doorState.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    private static void buildMaze(ServerLevel level, BlockPos origin) {
        // Widening reads the carved grid, so each open cell becomes a plus shape of five cells.
        boolean[][] open = widenCorridors(carveMaze());
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int x = 0; x < MAZE_SIZE; x++) {
            for (int z = 0; z < MAZE_SIZE; z++) {
                for (int y = 0; y <= WALK_HEIGHT; y++) {
                    cursor.set(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
                    // Each column gets bedrock at y 0, a floor at y 1, and two cells at y 2 and 3:
                    // concrete and air where the cell is open, deepslate and calcite where it is
                    // wall.
                    if (y == 0) {
                        level.setBlock(cursor, Blocks.BEDROCK.defaultBlockState(), Block.UPDATE_CLIENTS);
                    } else if (y == 1) {
                        level.setBlock(cursor, open[x][z]
                                ? Blocks.BLACK_CONCRETE.defaultBlockState()
                                : Blocks.REINFORCED_DEEPSLATE.defaultBlockState(), Block.UPDATE_CLIENTS);
                    } else if (y <= WALK_HEIGHT) {
                        level.setBlock(cursor, open[x][z]
                                ? Blocks.AIR.defaultBlockState()
                                : Blocks.CALCITE.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        int mid = MAZE_SIZE / 2;
        BlockPos entrance = origin.offset(1, WALK_HEIGHT - 1, 1);
        // (5, 2, 5) and (25, 2, 25) are room cells from the carving step, so both terminals stand
        // in open space.
        BlockPos terminalWrong = origin.offset(5, WALK_HEIGHT - 1, 5);
        BlockPos terminalSafe = origin.offset(MAZE_SIZE - 6, WALK_HEIGHT - 1, MAZE_SIZE - 6);
        BlockPos nullMarker = nullZonePosition(origin);
        BlockPos lockRoom = lockRoomPosition(origin);

        placeSign(level, entrance, "[ENTRY]", "NULL ahead", "Exit: SOUTH", "Find terminal");
        placeSign(level, origin.offset(mid, WALK_HEIGHT - 1, MAZE_SIZE - 4), "[GATE]", "CODE DOOR", "Sync clock", "HH:MM match");
        level.setBlock(terminalWrong, ModBlocks.TERMINAL_BLOCK.get().defaultBlockState().setValue(TerminalBlock.WRONG, true), Block.UPDATE_ALL);
        level.setBlock(terminalSafe, ModBlocks.TERMINAL_BLOCK.get().defaultBlockState().setValue(TerminalBlock.WRONG, false), Block.UPDATE_ALL);

        // These features are placed after the grid, so they overwrite the maze blocks at their
        // positions.
        buildNullShrine(level, nullMarker);
        buildGateRoom(level, origin, mid);
        setDoorOpen(level, origin, false);
        buildLockRoom(level, lockRoom);
        buildPathToLockRoom(level, origin, lockRoom, mid);
    }

    private static void buildNullShrine(ServerLevel level, BlockPos center) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos base = center.offset(dx, -1, dz);
                if (dx == 0 && dz == 0) {
                    level.setBlock(base, Blocks.CRYING_OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
                } else {
                    level.setBlock(base, Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        // This clears the centre cell; placeSign then finds its top face not sturdy and fills it
        // with black concrete before putting the sign one block higher.
        level.setBlock(center, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        placeSign(level, center.above(1), "[NULL]", "DO NOT APPROACH", "...", "RUN");
    }

    private static void buildGateRoom(ServerLevel level, BlockPos origin, int mid) {
        // The wall spans x mid-1..mid+1 at row 28 and y 2 to 4, one layer above the maze's top;
        // its bottom row is then replaced with sea lanterns.
        BlockPos wall = origin.offset(mid, WALK_HEIGHT - 1, MAZE_SIZE - 3);
        for (int dx = -1; dx <= 1; dx++) {
            for (int y = 1; y <= 3; y++) {
                level.setBlock(wall.offset(dx, y - 1, 0), Blocks.BEDROCK.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            level.setBlock(wall.offset(dx, 0, 0), Blocks.SEA_LANTERN.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        for (int dx = -2; dx <= 2; dx++) {
            // Replaces the floor at y 1 of row 29, from x 13 to 17, with polished blackstone, just
            // inside the door row.
            BlockPos floor = origin.offset(mid + dx, WALK_HEIGHT - 2, MAZE_SIZE - 2);
            level.setBlock(floor, Blocks.POLISHED_BLACKSTONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    private static void buildLockRoom(ServerLevel level, BlockPos lockRoom) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int y = 0; y < 3; y++) {
                    BlockPos cell = lockRoom.offset(dx, y, dz);
                    // Every outer cell and the bottom layer become crying obsidian, leaving only
                    // the centre column hollow at y 1 and 2.
                    if (Math.abs(dx) == 1 || Math.abs(dz) == 1 || y == 0) {
                        level.setBlock(cell, Blocks.CRYING_OBSIDIAN.defaultBlockState(), Block.UPDATE_CLIENTS);
                    } else {
                        level.setBlock(cell, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    private static void buildPathToLockRoom(ServerLevel level, BlockPos origin, BlockPos lockRoom, int mid) {
        // Covers x 31 and 32 and z 14 to 16, with obsidian at floor height and air at the standing
        // level above it.
        BlockPos bridge = origin.offset(MAZE_SIZE, WALK_HEIGHT - 1, mid);
        for (int dz = -1; dz <= 1; dz++) {
            level.setBlock(bridge.offset(0, -1, dz), Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(bridge.offset(1, -1, dz), Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(bridge.offset(0, 0, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(bridge.offset(1, 0, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    private static void placeSign(ServerLevel level, BlockPos pos, String... lines) {
        BlockPos ground = pos.below();
        // A block below whose top face is not sturdy is replaced with black concrete so the sign
        // has support.
        if (!level.getBlockState(ground).isFaceSturdy(level, ground, Direction.UP)) {
            level.setBlock(ground, Blocks.BLACK_CONCRETE.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // No sign is placed if the target cell holds a block that cannot be replaced, such as a
        // maze wall.
        if (!level.getBlockState(pos).canBeReplaced()) {
            return;
        }
        level.setBlock(pos, Blocks.OAK_SIGN.defaultBlockState(), Block.UPDATE_ALL);
        if (level.getBlockEntity(pos) instanceof SignBlockEntity signEntity) {
            SignText text = signEntity.getFrontText();
            for (int i = 0; i < Math.min(4, lines.length); i++) {
                text = text.setMessage(i, Component.literal(lines[i]));
            }
            // Passing true writes the text to the front side.
            signEntity.setText(text, true);
            signEntity.setChanged();
        }
    }

    private static boolean[][] carveMaze() {
        boolean[][] cells = new boolean[MAZE_SIZE][MAZE_SIZE];
        for (int x = 0; x < MAZE_SIZE; x++) {
            Arrays.fill(cells[x], false);
        }

        // Carving starts at room (1, 1) and reaches all 64 rooms, because each room opens to any
        // unvisited neighbour four cells away.
        carve(cells, 1, 1);
        for (int i = 0; i < MAZE_SIZE; i++) {
            cells[0][i] = cells[MAZE_SIZE - 1][i] = cells[i][0] = cells[i][MAZE_SIZE - 1] = false;
        }

        cells[1][1] = true;
        cells[MAZE_SIZE - 2][MAZE_SIZE - 2] = true;

        int mid = MAZE_SIZE / 2;
        // Opens a three-wide approach along middle columns 14 to 16, from row 25 to 29, leading to
        // the gate wall and the door.
        for (int z = MAZE_SIZE - 6; z < MAZE_SIZE - 1; z++) {
            cells[mid][z] = true;
            cells[mid - 1][z] = true;
            cells[mid + 1][z] = true;
        }

        // Opens row 15 from x 9 to 21 through the centre; at size 31 the bounds check never trims
        // it.
        for (int x = mid - 6; x <= mid + 6; x++) {
            if (x > 0 && x < MAZE_SIZE - 1) {
                cells[x][mid] = true;
            }
        }

        return cells;
    }

    private static boolean[][] widenCorridors(boolean[][] cells) {
        boolean[][] wide = new boolean[MAZE_SIZE][MAZE_SIZE];
        for (int x = 0; x < MAZE_SIZE; x++) {
            System.arraycopy(cells[x], 0, wide[x], 0, MAZE_SIZE);
        }
        // Limiting the loop to 1..MAZE_SIZE-2 keeps x ± 1 and z ± 1 inside the array.
        for (int x = 1; x < MAZE_SIZE - 1; x++) {
            for (int z = 1; z < MAZE_SIZE - 1; z++) {
                // This reads cells rather than wide, so cells opened during this pass are not
                // widened again.
                if (cells[x][z]) {
                    wide[x + 1][z] = true;
                    wide[x - 1][z] = true;
                    wide[x][z + 1] = true;
                    wide[x][z - 1] = true;
                }
            }
        }
        for (int i = 0; i < MAZE_SIZE; i++) {
            // Re-walls the border, which widening of the cells next to it may have opened.
            wide[0][i] = wide[MAZE_SIZE - 1][i] = wide[i][0] = wide[i][MAZE_SIZE - 1] = false;
        }
        return wide;
    }

    // Recursive backtracker; the shuffle is seeded by the cell position, so the layout is always the same.
    private static void carve(boolean[][] cells, int x, int z) {
        // Cells at 1, 5, 9, ... are rooms. The three cells between two rooms open when carving moves
        // between them, so widening by one step leaves a one-cell wall between corridors.
        cells[x][z] = true;
        int[][] dirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        // The seed is x * 31 + z, so room (1, 1) always uses seed 32.
        shuffle(dirs, new Random(x * 31L + z));
        for (int[] dir : dirs) {
            int nx = x + dir[0] * 4;
            int nz = z + dir[1] * 4;
            // For MAZE_SIZE 31 the target stays within 1..29, and recursion depth is bounded by
            // the 64 rooms.
            if (nx > 0 && nx < MAZE_SIZE - 1 && nz > 0 && nz < MAZE_SIZE - 1 && !cells[nx][nz]) {
                for (int step = 1; step < 4; step++) {
                    cells[x + dir[0] * step][z + dir[1] * step] = true;
                }
                carve(cells, nx, nz);
            }
        }
    }

    private static void shuffle(int[][] dirs, Random rng) {
        // Arrays.asList is backed by dirs, so shuffling the list reorders the array in place.
        Collections.shuffle(Arrays.asList(dirs), rng);
    }
}
