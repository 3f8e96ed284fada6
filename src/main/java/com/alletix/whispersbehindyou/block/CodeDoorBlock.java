/*
 * An iron-type door that acts as a plain vanilla door outside the two custom dimensions. Inside
 * them, a server-side use first looks up the player's sanity capability and asks ClockDoorManager
 * whether the door may unlock. If it may, the method flips OPEN itself instead of going through
 * the parent's logic. It writes the new state to the clicked half, and also to the half above when
 * the lower half was clicked.
 */
package com.alletix.whispersbehindyou.block;

import com.mojang.serialization.MapCodec;
import com.alletix.whispersbehindyou.corruption.phase5.ClockDoorManager;
import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.sanity.ISanity;
import com.alletix.whispersbehindyou.sanity.SanityCapability;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;

public class CodeDoorBlock extends DoorBlock {
    /**
     * Built with simpleCodec from the Properties constructor, so only the block properties are
     * encoded; codec() returns this instance.
     */
    public static final MapCodec<CodeDoorBlock> CODEC = simpleCodec(CodeDoorBlock::new);

    public CodeDoorBlock(BlockBehaviour.Properties properties) {
        // In vanilla, IRON set-type doors do not open by hand, so the parent's hand interaction
        // used outside the custom dimensions leaves the door shut.
        super(BlockSetType.IRON, properties);
    }

    @Override
    public MapCodec<? extends DoorBlock> codec() {
        return CODEC;
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hit) {
        // The client only reports SUCCESS so the hand swings; every state change happens on the
        // server pass.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        if (level.dimension() != ModDimensions.THE_MAINFRAME
                && level.dimension() != ModDimensions.WATCHERS_SANDBOX) {
            return super.useWithoutItem(state, level, pos, player, hit);
        }

        // The unlock check needs a ServerPlayer, so any other Player on the server side is passed
        // through untouched.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }

        // A player without the capability, or with one that is not a SanityImpl, gets PASS,
        // because canUnlockDoor takes the concrete SanityImpl.
        return serverPlayer.getCapability(SanityCapability.SANITY)
                .map((ISanity cap) -> {
                    if (!(cap instanceof SanityImpl sanity)) {
                        return InteractionResult.PASS;
                    }
                    if (!ClockDoorManager.canUnlockDoor(serverPlayer, sanity)) {
                        // Passing true sends the message to the action bar rather than chat.
                        player.displayClientMessage(Component.literal("[SYSTEM] CODE_DOOR_LOCKED — clock desync."), true);
                        return InteractionResult.FAIL;
                    }

                    // The new value is the opposite of the clicked half's OPEN, so clicking either
                    // half flips whatever that half currently shows.
                    BlockState open = state.setValue(BlockStateProperties.OPEN, !state.getValue(BlockStateProperties.OPEN));
                    level.setBlock(pos, open, Block.UPDATE_ALL);
                    // Only a click on the lower half also writes the block above, copying the new
                    // state with half set to UPPER; a click on the upper half writes that position
                    // alone.
                    if (open.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER) {
                        level.setBlock(
                                pos.above(),
                                open.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER),
                                Block.UPDATE_ALL);
                    }
                    return InteractionResult.CONSUME;
                })
                .orElse(InteractionResult.PASS);
    }
}
