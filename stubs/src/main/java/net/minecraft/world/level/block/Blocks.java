// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, plus the terrain's grass, dirt,
// oak leaves and water.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().replaceable().air()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block DEEPSLATE = register("deepslate", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of()));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of()));
    /**
     * This is a plain Block, so placing it makes no block entity; in Minecraft the ender chest,
     * spawner and end portal are entity blocks.
     */
    public static final Block ENDER_CHEST = register("ender_chest", new Block(Properties.of().noOcclusion()));
    public static final Block SPAWNER = register("spawner", new Block(Properties.of().noOcclusion()));
    public static final Block OAK_SIGN = register("oak_sign", new StandingSignBlock(Properties.of()));
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", new Block(Properties.of().noOcclusion()));
    public static final Block NETHER_PORTAL = register("nether_portal", new Block(Properties.of().noCollission()));
    public static final Block END_PORTAL = register("end_portal", new Block(Properties.of().noCollission()));
    public static final Block BLACK_CONCRETE = register("black_concrete", new Block(Properties.of()));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of()));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(Properties.of()));
    public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate", new Block(Properties.of()));
    public static final Block CALCITE = register("calcite", new Block(Properties.of()));
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(Properties.of()));
    public static final Block POLISHED_BLACKSTONE = register("polished_blackstone", new Block(Properties.of()));

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        // This registers straight into Forge's block registry when the class loads; Minecraft puts
        // vanilla blocks in its built-in registry.
        ForgeRegistries.BLOCKS.register(ResourceLocation.withDefaultNamespace(id), block);
        return block;
    }
}
