/*
 * Registers the terminal block entity type through a deferred register, which register attaches to
 * the mod event bus.
 */
package com.alletix.whispersbehindyou.init;

import com.alletix.whispersbehindyou.block.TerminalBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
            ForgeRegistries.BLOCK_ENTITY_TYPES,
            "whispers_behind_you");

    /**
     * The supplier reads ModBlocks.TERMINAL_BLOCK only when Forge fires registration, after blocks
     * are registered. build(null) attaches no data-fixer type.
     */
    public static final RegistryObject<BlockEntityType<TerminalBlockEntity>> TERMINAL = BLOCK_ENTITIES.register(
            "terminal",
            () -> BlockEntityType.Builder
                    .of(TerminalBlockEntity::new, ModBlocks.TERMINAL_BLOCK.get())
                    .build(null));

    private ModBlockEntities() {
    }

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
    }
}
