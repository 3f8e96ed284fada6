/*
 * Routes a right-click on the terminal block to one of two actions, chosen by the WRONG
 * block-state property, which is false by default. The client only reports success. The server
 * looks up the player's sanity capability and acts only when a SanityImpl backs it. A wrong
 * terminal then hands the player and that SanityImpl to FakeCrashManager, and any other sends the
 * player the terminal screen through ModNetwork. The block also creates a TerminalBlockEntity at
 * its position.
 */
package com.alletix.whispersbehindyou.block;

import com.alletix.whispersbehindyou.corruption.phase4.FakeCrashManager;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.sanity.ISanity;
import com.alletix.whispersbehindyou.sanity.SanityCapability;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The maze's terminal. A WRONG terminal starts the fake crash that ends in the lock room; any
 * other opens the terminal screen.
 */
public class TerminalBlock extends Block implements EntityBlock {
    /**
     * Kept in the block state, so each placed terminal carries its own flag; debug dumps show it
     * as wrong=true or wrong=false.
     */
    public static final BooleanProperty WRONG = BooleanProperty.create("wrong");

    public TerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A freshly placed terminal is a right one until its state is set otherwise.
        this.registerDefaultState(this.stateDefinition.any().setValue(WRONG, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The property has to be added here before the constructor can give it a default value in
        // the state.
        builder.add(WRONG);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TerminalBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hit) {
        // As with the code door, the client only reports success so the hand swings.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // Both actions below take a ServerPlayer, so any other Player type gets PASS.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }

        // With no sanity capability, or one implemented by a class other than SanityImpl, the
        // result is PASS and nothing happens; CONSUME comes only after one of the two actions has
        // run.
        return serverPlayer.getCapability(SanityCapability.SANITY)
                .map((ISanity cap) -> {
                    if (!(cap instanceof SanityImpl sanity)) {
                        return InteractionResult.PASS;
                    }
                    if (state.getValue(WRONG)) {
                        FakeCrashManager.trigger(serverPlayer, sanity);
                    } else {
                        ModNetwork.openSkylineTerminal(serverPlayer);
                    }
                    return InteractionResult.CONSUME;
                })
                .orElse(InteractionResult.PASS);
    }
}
