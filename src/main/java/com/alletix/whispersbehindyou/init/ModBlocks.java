package com.alletix.whispersbehindyou.init;

import com.alletix.whispersbehindyou.block.CodeDoorBlock;
import com.alletix.whispersbehindyou.block.TerminalBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "whispers_behind_you");

    public static final RegistryObject<TerminalBlock> TERMINAL_BLOCK = BLOCKS.register("terminal",
            () -> new TerminalBlock(BlockBehaviour.Properties.of()));

    /**
     * A door lets light through, like the vanilla doors.
     */
    public static final RegistryObject<CodeDoorBlock> CODE_DOOR = BLOCKS.register("code_door",
            () -> new CodeDoorBlock(BlockBehaviour.Properties.of().noOcclusion()));

    private ModBlocks() {
    }

    /**
     * Must be given the mod event bus during mod construction, before ModBlockEntities needs the
     * terminal block.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
