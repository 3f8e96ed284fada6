/*
 * Places a warning sign in front of a player and links it to a randomly chosen sector.
 * trySpawnSign first assigns a new sector to the CorruptionState. It then searches 5 to 10 blocks
 * along the player's view for free space with solid ground below. There it places a glowing, waxed
 * oak sign that faces back toward the player, writes the sector coordinates on it and starts the
 * sign cooldown. The sector is assigned even when no sign is placed, but the cooldown is set only
 * after a successful placement.
 */
package com.alletix.whispersbehindyou.corruption;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CorruptionSignSpawner {

    private static final Logger LOGGER = LoggerFactory.getLogger("whispers_behind_you");

    private CorruptionSignSpawner() {}

    public static boolean trySpawnSign(ServerLevel level, Player player, CorruptionState corruption) {
        // Each axis is picked independently, so the sector is 120 to 280 blocks away on both X and
        // Z; for example, player x=0, offset 150 and a negative sign give -150.
        int sectorX = pickSectorCoordinate(player, player.getBlockX());
        int sectorZ = pickSectorCoordinate(player, player.getBlockZ());
        corruption.assignSector(sectorX, sectorZ);

        Vec3 look = player.getLookAngle();
        double horizontal = Math.sqrt(look.x * look.x + look.z * look.z);
        // Looking almost straight up or down leaves little horizontal direction; forcing z to 1
        // and normalising gives a usable heading toward +z.
        if (horizontal < 0.01D) {
            look = new Vec3(look.x, look.y, 1.0D).normalize();
        }
        // Gives 5..10 inclusive, since nextInt(6) yields 0..5.
        int distance = CorruptionConstants.SIGN_MIN_DISTANCE
                + player.getRandom().nextInt(CorruptionConstants.SIGN_MAX_DISTANCE - CorruptionConstants.SIGN_MIN_DISTANCE + 1);
        int baseX = player.getBlockX() + Mth.floor(look.x * distance);
        int baseZ = player.getBlockZ() + Mth.floor(look.z * distance);
        // Y follows the pitch too, so looking upward starts the search above the player's feet.
        int baseY = player.getBlockY() + Mth.floor(look.y * distance);

        BlockPos signPos = findSignPosition(level, baseX, baseY, baseZ);
        if (signPos == null) {
            return false;
        }

        // Converts the view direction to yaw; adding 180 turns the sign to face the player. Facing
        // +z gives yaw 0 and rotation floor(180*16/360 + 0.5) = 8; the & 15 wraps results into the
        // 16 rotation steps.
        float yaw = (float) (Mth.atan2(look.z, look.x) * Mth.RAD_TO_DEG - 90.0D);
        int rotation = Mth.floor((yaw + 180.0F) * 16.0F / 360.0F + 0.5F) & 15;

        BlockState signState = Blocks.OAK_SIGN.defaultBlockState().setValue(StandingSignBlock.ROTATION, rotation);
        if (!level.setBlock(signPos, signState, Block.UPDATE_ALL)) {
            return false;
        }

        // Without a sign block entity at the position there is nothing to write text to, so the
        // attempt fails after the block has already been set.
        if (!(level.getBlockEntity(signPos) instanceof SignBlockEntity signEntity)) {
            return false;
        }

        SignText text = signEntity.getFrontText()
                .setColor(DyeColor.BLACK)
                .setHasGlowingText(true)
                .setMessage(0, Component.literal("[SYSTEM_ERROR]"))
                .setMessage(1, Component.literal("LOC: X=" + sectorX + " Z=" + sectorZ))
                .setMessage(2, Component.literal("SECTOR_CORRUPTED"))
                .setMessage(3, Component.literal("RUN..."));
        // true writes the front side; waxing stops players editing the text, and sendBlockUpdated
        // pushes the changed block entity data to clients.
        signEntity.setText(text, true);
        signEntity.setWaxed(true);
        signEntity.setChanged();
        level.sendBlockUpdated(signPos, signState, signState, Block.UPDATE_ALL);

        corruption.setSignCooldown(CorruptionConstants.CORRUPTION_SIGN_COOLDOWN);
        LOGGER.debug("Corruption sign placed at {} for player {} (sector {}, {})",
                signPos,
                player.getName().getString(),
                sectorX,
                sectorZ);
        return true;
    }

    /**
     * The offset is in 120..280 blocks, then a coin flip picks positive or negative.
     */
    private static int pickSectorCoordinate(Player player, int origin) {
        int offset = CorruptionConstants.SECTOR_MIN_OFFSET
                + player.getRandom().nextInt(CorruptionConstants.SECTOR_MAX_OFFSET - CorruptionConstants.SECTOR_MIN_OFFSET + 1);
        return origin + (player.getRandom().nextBoolean() ? offset : -offset);
    }

    @Nullable
    private static BlockPos findSignPosition(ServerLevel level, int x, int y, int z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans from the aim point up to 6 blocks above, then from 1 to 6 blocks below, and
        // returns the first hit, so any spot at or above the aim point wins over one below.
        for (int dy = 0; dy <= 6; dy++) {
            BlockPos candidate = trySignAt(level, cursor.set(x, y + dy, z));
            if (candidate != null) {
                return candidate;
            }
        }
        for (int dy = -1; dy >= -6; dy--) {
            BlockPos candidate = trySignAt(level, cursor.set(x, y + dy, z));
            if (candidate != null) {
                return candidate;
            }
        }
        return null;
    }

    @Nullable
    private static BlockPos trySignAt(ServerLevel level, BlockPos signPos) {
        BlockState existing = level.getBlockState(signPos);
        if (!canPlaceSignAt(existing)) {
            return null;
        }
        BlockPos below = signPos.below();
        BlockState ground = level.getBlockState(below);
        // The block below must have a sturdy top face for a standing sign to rest on.
        if (!ground.isFaceSturdy(level, below, Direction.UP)) {
            return null;
        }
        // Returns an immutable copy because the caller reuses the mutable cursor for later
        // candidates.
        return signPos.immutable();
    }

    private static boolean canPlaceSignAt(BlockState state) {
        if (state.isAir()) {
            return true;
        }
        // Non-air blocks qualify only if they are replaceable and are not one of the listed
        // blocks.
        if (!state.canBeReplaced()) {
            return false;
        }
        Block block = state.getBlock();
        return block != Blocks.CHEST
                && block != Blocks.ENDER_CHEST
                && block != Blocks.SPAWNER
                && block != Blocks.BEDROCK
                && block != Blocks.END_PORTAL_FRAME
                && block != Blocks.NETHER_PORTAL
                && block != Blocks.END_PORTAL;
    }
}
