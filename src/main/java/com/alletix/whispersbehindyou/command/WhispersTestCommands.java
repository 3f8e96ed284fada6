/*
 * Registers an operator-only debug command tree for the mod. The tree is rooted at /whispers, and
 * /wby redirects to the same node. Its subcommands inspect or force sanity, hallucination sounds,
 * Watcher and other entity spawns, corruption-sector progress, dimension jumps, client effects,
 * terminal input, the stored clock and log items. Most leaves run on the caller, or on a named
 * player when a target argument follows, through one shared handler per action. Handlers that
 * touch per-player state reach it through the sanity capability via withSanity or withSanityImpl,
 * which return 0 when it is absent. Most changes are then pushed to the client through ModNetwork,
 * and results come back as chat lines with 1 for success or 0 for failure.
 */
package com.alletix.whispersbehindyou.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.alletix.whispersbehindyou.corruption.CoreBreachGenerator;
import com.alletix.whispersbehindyou.corruption.CorruptionConstants;
import com.alletix.whispersbehindyou.corruption.CorruptionSignSpawner;
import com.alletix.whispersbehindyou.corruption.CorruptionState;
import com.alletix.whispersbehindyou.corruption.SanityPercentUtil;
import com.alletix.whispersbehindyou.corruption.phase3.Layer1RepositoryManager;
import com.alletix.whispersbehindyou.corruption.phase3.Layer2SandboxManager;
import com.alletix.whispersbehindyou.corruption.phase3.Layer3MainframeManager;
import com.alletix.whispersbehindyou.corruption.phase4.FakeCrashManager;
import com.alletix.whispersbehindyou.corruption.phase4.TerminalPasswordHandler;
import com.alletix.whispersbehindyou.corruption.phase5.ClockDoorManager;
import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.entity.WatcherEntity;
import com.alletix.whispersbehindyou.hallucination.HallucinationSoundType;
import com.alletix.whispersbehindyou.init.ModEntities;
import com.alletix.whispersbehindyou.lore.CorruptedLogBooks;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.sanity.ISanity;
import com.alletix.whispersbehindyou.sanity.SanityCapability;
import com.alletix.whispersbehindyou.sanity.SanityConstants;
import com.alletix.whispersbehindyou.sanity.SanityImpl;
import com.alletix.whispersbehindyou.sanity.SanityManager;
import com.alletix.whispersbehindyou.server.HallucinationManager;
import com.alletix.whispersbehindyou.server.WatcherSpawnManager;

import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Test komutları. Alias: /wby */
@Mod.EventBusSubscriber(modid = "whispers_behind_you", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WhispersTestCommands {

    /**
     * Holds only static members; the private constructor prevents instances.
     */
    private WhispersTestCommands() {}

    /**
     * Forge calls this on the FORGE bus each time commands are registered, so the tree is rebuilt
     * into every fresh dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Builds each subtree as its own builder, then attaches them all under one root. The root must
     * be built into a node before the alias can redirect to it. Every form without a target uses
     * getPlayerOrException, so running it from the console or a command block with no player fails
     * with Brigadier's error and never reaches the handler.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Two shapes share the set literal: "set percent <0-100>" and "set <stage 0-3>
        // [darknessTicks]". Brigadier tries the literal percent before the integer argument, so
        // "set percent 40" is never parsed as a stage. A stage given alone passes -1 as
        // darknessOverride, which sanitySet reads as "derive the ticks from the stage".
        LiteralArgumentBuilder<CommandSourceStack> sanitySet =
                Commands.literal("set")
                        .then(Commands.literal("percent")
                                .then(Commands.argument("percent", IntegerArgumentType.integer(0, 100))
                                        .executes(ctx -> sanitySetPercent(ctx, ctx.getSource().getPlayerOrException(),
                                                IntegerArgumentType.getInteger(ctx, "percent")))
                                        .then(playerArg("target", (ctx, p) -> sanitySetPercent(ctx, p,
                                                IntegerArgumentType.getInteger(ctx, "percent"))))))
                        .then(Commands.argument("stage", IntegerArgumentType.integer(0, 3))
                                .executes(ctx -> sanitySet(ctx, ctx.getSource().getPlayerOrException(),
                                        IntegerArgumentType.getInteger(ctx, "stage"), -1))
                                .then(Commands.argument("darknessTicks", IntegerArgumentType.integer(0, 1_000_000))
                                        .executes(ctx -> sanitySet(ctx, ctx.getSource().getPlayerOrException(),
                                                IntegerArgumentType.getInteger(ctx, "stage"),
                                                IntegerArgumentType.getInteger(ctx, "darknessTicks")))
                                        .then(playerArg("target", (ctx, p) -> sanitySet(ctx, p,
                                                IntegerArgumentType.getInteger(ctx, "stage"),
                                                IntegerArgumentType.getInteger(ctx, "darknessTicks")))))
                                .then(playerArg("target", (ctx, p) -> sanitySet(ctx, p,
                                        IntegerArgumentType.getInteger(ctx, "stage"), -1))));

        // get reuses the full status report. reset, max and low apply fixed presets, and set is
        // the builder above.
        LiteralArgumentBuilder<CommandSourceStack> sanity =
                Commands.literal("sanity")
                        .then(Commands.literal("get")
                                .executes(ctx -> sanityGet(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::sanityGet)))
                        .then(Commands.literal("reset")
                                .executes(ctx -> sanityReset(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::sanityReset)))
                        .then(Commands.literal("max")
                                .executes(ctx -> sanityMax(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::sanityMax)))
                        .then(Commands.literal("low")
                                .executes(ctx -> sanityLow(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::sanityLow)))
                        .then(sanitySet);

        // The suggestions are only hints, because StringArgumentType.word accepts any single word.
        // parseSoundType rejects unknown words when the command runs. It also accepts hiss, step
        // and watcher, which are not suggested.
        LiteralArgumentBuilder<CommandSourceStack> sound =
                Commands.literal("sound")
                        .then(Commands.argument("type", StringArgumentType.word())
                                .suggests((ctx, b) -> {
                                    b.suggest("creeper");
                                    b.suggest("footstep");
                                    b.suggest("whisper");
                                    b.suggest("vanish");
                                    return b.buildFuture();
                                })
                                .executes(ctx -> playSound(ctx, ctx.getSource().getPlayerOrException(),
                                        StringArgumentType.getString(ctx, "type")))
                                .then(playerArg("target", (ctx, p) -> playSound(ctx, p,
                                        StringArgumentType.getString(ctx, "type")))));

        // spawn defaults to 15 blocks and clear to a radius of 64. The arguments bound distance to
        // 3..48 and radius to 8..128. try calls WatcherSpawnManager.trySpawn instead of placing a
        // Watcher directly.
        LiteralArgumentBuilder<CommandSourceStack> watcher =
                Commands.literal("watcher")
                        .then(Commands.literal("spawn")
                                .executes(ctx -> watcherSpawn(ctx, ctx.getSource().getPlayerOrException(), 15.0))
                                .then(Commands.argument("distance", DoubleArgumentType.doubleArg(3.0, 48.0))
                                        .executes(ctx -> watcherSpawn(ctx, ctx.getSource().getPlayerOrException(),
                                                DoubleArgumentType.getDouble(ctx, "distance")))
                                        .then(playerArg("target", (ctx, p) -> watcherSpawn(ctx, p,
                                                DoubleArgumentType.getDouble(ctx, "distance"))))))
                        .then(Commands.literal("try")
                                .executes(ctx -> watcherTry(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::watcherTry)))
                        .then(Commands.literal("clear")
                                .executes(ctx -> watcherClear(ctx, ctx.getSource().getPlayerOrException(), 64.0))
                                .then(Commands.argument("radius", DoubleArgumentType.doubleArg(8.0, 128.0))
                                        .executes(ctx -> watcherClear(ctx, ctx.getSource().getPlayerOrException(),
                                                DoubleArgumentType.getDouble(ctx, "radius")))
                                        .then(playerArg("target", (ctx, p) -> watcherClear(ctx, p,
                                                DoubleArgumentType.getDouble(ctx, "radius"))))));

        // breachat and assign take raw block X and Z and always act on the caller; neither has a
        // target form. breachat opens the breach there and records it as the sector, while assign
        // only records the sector.
        LiteralArgumentBuilder<CommandSourceStack> corruption =
                Commands.literal("corruption")
                        .then(Commands.literal("sign")
                                .executes(ctx -> corruptionSign(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::corruptionSign)))
                        .then(Commands.literal("breach")
                                .executes(ctx -> corruptionBreach(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::corruptionBreach)))
                        .then(Commands.literal("breachat")
                                .then(Commands.argument("x", IntegerArgumentType.integer())
                                        .then(Commands.argument("z", IntegerArgumentType.integer())
                                                .executes(ctx -> corruptionBreachAt(
                                                        ctx,
                                                        ctx.getSource().getPlayerOrException(),
                                                        IntegerArgumentType.getInteger(ctx, "x"),
                                                        IntegerArgumentType.getInteger(ctx, "z"))))))
                        .then(Commands.literal("sector")
                                .executes(ctx -> corruptionSector(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::corruptionSector)))
                        .then(Commands.literal("assign")
                                .then(Commands.argument("x", IntegerArgumentType.integer())
                                        .then(Commands.argument("z", IntegerArgumentType.integer())
                                                .executes(ctx -> corruptionAssign(
                                                        ctx,
                                                        ctx.getSource().getPlayerOrException(),
                                                        IntegerArgumentType.getInteger(ctx, "x"),
                                                        IntegerArgumentType.getInteger(ctx, "z"))))))
                        .then(Commands.literal("goto")
                                .executes(ctx -> corruptionGoto(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::corruptionGoto)))
                        .then(Commands.literal("sync")
                                .executes(ctx -> corruptionSync(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::corruptionSync)))
                        .then(Commands.literal("reset")
                                .executes(ctx -> corruptionReset(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::corruptionReset)));

        // The suggestions are a subset: parseDimension also accepts world, layer1, corrupted,
        // layer2, watchers and layer3.
        LiteralArgumentBuilder<CommandSourceStack> dimensionTp =
                Commands.literal("tp")
                        .then(Commands.argument("layer", StringArgumentType.word())
                                .suggests((ctx, b) -> {
                                    b.suggest("overworld");
                                    b.suggest("repository");
                                    b.suggest("sandbox");
                                    b.suggest("mainframe");
                                    return b.buildFuture();
                                })
                                .executes(ctx -> dimensionTp(ctx, ctx.getSource().getPlayerOrException(),
                                        StringArgumentType.getString(ctx, "layer")))
                                .then(playerArg("target", (ctx, p) -> dimensionTp(ctx, p,
                                        StringArgumentType.getString(ctx, "layer")))));

        LiteralArgumentBuilder<CommandSourceStack> dimensionVoidCmd =
                Commands.literal("void")
                        .executes(ctx -> dimensionVoid(ctx, ctx.getSource().getPlayerOrException()))
                        .then(playerArg("target", WhispersTestCommands::dimensionVoid));

        // dimensionInit matches these names and also accepts repository, sandbox and layer3.
        LiteralArgumentBuilder<CommandSourceStack> dimensionInitCmd =
                Commands.literal("init")
                        .then(Commands.argument("layer", StringArgumentType.word())
                                .suggests((ctx, b) -> {
                                    b.suggest("layer1");
                                    b.suggest("layer2");
                                    b.suggest("mainframe");
                                    return b.buildFuture();
                                })
                                .executes(ctx -> dimensionInit(ctx, ctx.getSource().getPlayerOrException(),
                                        StringArgumentType.getString(ctx, "layer")))
                                .then(playerArg("target", (ctx, p) -> dimensionInit(ctx, p,
                                        StringArgumentType.getString(ctx, "layer")))));

        LiteralArgumentBuilder<CommandSourceStack> dimension =
                Commands.literal("dimension")
                        .then(dimensionTp)
                        .then(dimensionVoidCmd)
                        .then(dimensionInitCmd);

        // glitch defaults to 80 ticks and accepts 1..600.
        LiteralArgumentBuilder<CommandSourceStack> effects =
                Commands.literal("effects")
                        .then(Commands.literal("glitch")
                                .executes(ctx -> effectsGlitch(ctx, ctx.getSource().getPlayerOrException(), 80))
                                .then(Commands.argument("ticks", IntegerArgumentType.integer(1, 600))
                                        .executes(ctx -> effectsGlitch(ctx, ctx.getSource().getPlayerOrException(),
                                                IntegerArgumentType.getInteger(ctx, "ticks")))
                                        .then(playerArg("target", (ctx, p) -> effectsGlitch(ctx, p,
                                                IntegerArgumentType.getInteger(ctx, "ticks"))))))
                        .then(Commands.literal("fakecrash")
                                .executes(ctx -> effectsFakeCrash(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::effectsFakeCrash)))
                        .then(Commands.literal("reverse")
                                .executes(ctx -> effectsReverse(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::effectsReverse)));

        // greedyString takes the whole rest of the input, spaces included, as the text passed to
        // TerminalPasswordHandler.
        LiteralArgumentBuilder<CommandSourceStack> terminal =
                Commands.literal("terminal")
                        .then(Commands.literal("open")
                                .executes(ctx -> terminalOpen(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::terminalOpen)))
                        .then(Commands.literal("override")
                                .executes(ctx -> terminalOverride(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::terminalOverride)))
                        .then(Commands.literal("run")
                                .then(Commands.argument("command", StringArgumentType.greedyString())
                                        .executes(ctx -> terminalRun(ctx, ctx.getSource().getPlayerOrException(),
                                                StringArgumentType.getString(ctx, "command")))
                                        .then(playerArg("target", (ctx, p) -> terminalRun(ctx, p,
                                                StringArgumentType.getString(ctx, "command"))))));

        // The doppelgänger and anomaly clear commands have no target form and always search around
        // the caller. Their radius defaults to 64 and accepts 8..128.
        LiteralArgumentBuilder<CommandSourceStack> entity =
                Commands.literal("entity")
                        .then(Commands.literal("doppel")
                                .then(Commands.literal("spawn")
                                        .executes(ctx -> doppelSpawn(ctx, ctx.getSource().getPlayerOrException()))
                                        .then(playerArg("target", WhispersTestCommands::doppelSpawn)))
                                .then(Commands.literal("clear")
                                        .executes(ctx -> doppelClear(ctx, ctx.getSource().getPlayerOrException(), 64.0))
                                        .then(Commands.argument("radius", DoubleArgumentType.doubleArg(8.0, 128.0))
                                                .executes(ctx -> doppelClear(ctx, ctx.getSource().getPlayerOrException(),
                                                        DoubleArgumentType.getDouble(ctx, "radius"))))))
                        .then(Commands.literal("anomaly")
                                .then(Commands.literal("spawn")
                                        .executes(ctx -> anomalySpawn(ctx, ctx.getSource().getPlayerOrException()))
                                        .then(playerArg("target", WhispersTestCommands::anomalySpawn)))
                                .then(Commands.literal("clear")
                                        .executes(ctx -> anomalyClear(ctx, ctx.getSource().getPlayerOrException(), 64.0))
                                        .then(Commands.argument("radius", DoubleArgumentType.doubleArg(8.0, 128.0))
                                                .executes(ctx -> anomalyClear(ctx, ctx.getSource().getPlayerOrException(),
                                                        DoubleArgumentType.getDouble(ctx, "radius"))))));

        // clock set acts only on the caller. Hour 0..23 and minute 0..59 are enforced only by the
        // argument bounds, because clockSet does no checking of its own.
        LiteralArgumentBuilder<CommandSourceStack> clock =
                Commands.literal("clock")
                        .then(Commands.literal("set")
                                .then(Commands.argument("hour", IntegerArgumentType.integer(0, 23))
                                        .then(Commands.argument("minute", IntegerArgumentType.integer(0, 59))
                                                .executes(ctx -> clockSet(
                                                        ctx,
                                                        ctx.getSource().getPlayerOrException(),
                                                        IntegerArgumentType.getInteger(ctx, "hour"),
                                                        IntegerArgumentType.getInteger(ctx, "minute"))))))
                        .then(Commands.literal("check")
                                .executes(ctx -> clockCheck(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::clockCheck)));

        // The index 0..2 picks the log book and defaults to 0. The book always goes to the caller.
        LiteralArgumentBuilder<CommandSourceStack> item =
                Commands.literal("item")
                        .then(Commands.literal("log")
                                .executes(ctx -> itemLog(ctx, ctx.getSource().getPlayerOrException(), 0))
                                .then(Commands.argument("index", IntegerArgumentType.integer(0, 2))
                                        .executes(ctx -> itemLog(ctx, ctx.getSource().getPlayerOrException(),
                                                IntegerArgumentType.getInteger(ctx, "index")))));

        // Permission level 2 on the root gates every subcommand below it, because Brigadier checks
        // requires while walking down from the root.
        LiteralArgumentBuilder<CommandSourceStack> root =
                Commands.literal("whispers")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("help").executes(WhispersTestCommands::help))
                        .then(Commands.literal("status")
                                .executes(ctx -> status(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::status)))
                        .then(Commands.literal("hallucinate")
                                .executes(ctx -> hallucinateTry(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::hallucinateTry)))
                        .then(sanity)
                        .then(sound)
                        .then(Commands.literal("sounds")
                                .executes(ctx -> playAllSounds(ctx, ctx.getSource().getPlayerOrException()))
                                .then(playerArg("target", WhispersTestCommands::playAllSounds)))
                        .then(watcher)
                        .then(corruption)
                        .then(dimension)
                        .then(effects)
                        .then(terminal)
                        .then(entity)
                        .then(clock)
                        .then(item);

        // The root is built and added by hand, not through dispatcher.register, so the built node
        // is kept here for the alias to redirect to.
        LiteralCommandNode<CommandSourceStack> whispersNode = root.build();
        dispatcher.getRoot().addChild(whispersNode);

        // After a redirect, Brigadier goes on parsing with the children of whispersNode, so "/wby
        // sanity get" runs the same handler as "/whispers sanity get". The whispers node's own
        // requires is not checked again on that path, so the alias carries the same level-2 check
        // itself.
        LiteralArgumentBuilder<CommandSourceStack> alias =
                Commands.literal("wby")
                        .requires(source -> source.hasPermission(2))
                        .redirect(whispersNode);
        dispatcher.register(alias);
    }

    // --- Helpers ---

    @FunctionalInterface
    private interface PlayerCommand {
        /**
         * Lets each handler be written once for both the self form and the named-target form. A
         * thrown CommandSyntaxException is reported by Brigadier as a command error.
         */
        int run(CommandContext<CommandSourceStack> ctx, ServerPlayer player) throws CommandSyntaxException;
    }

    /**
     * Builds the optional trailing target argument. EntityArgument.player accepts a name or a
     * selector that must match exactly one player. getPlayer throws a syntax exception when no
     * player matches, so the action only ever receives a real player.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, ?> playerArg(String name, PlayerCommand action) {
        return Commands.argument(name, EntityArgument.player())
                .executes(ctx -> action.run(ctx, EntityArgument.getPlayer(ctx, name)));
    }

    /**
     * Prints a fixed usage summary that is not generated from the tree, so it must be edited by
     * hand whenever subcommands change. None of the lines are broadcast to other operators.
     */
    private static int help(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        source.sendSuccess(() -> Component.literal("--- Whispers Behind You (test) ---"), false);
        source.sendSuccess(() -> Component.literal("/whispers status — full player state"), false);
        source.sendSuccess(() -> Component.literal("/whispers sanity get|reset|max|low|set stage|set percent"), false);
        source.sendSuccess(() -> Component.literal("/whispers hallucinate — force one hallucination roll"), false);
        source.sendSuccess(() -> Component.literal("/whispers sound <creeper|footstep|whisper|vanish> | sounds"), false);
        source.sendSuccess(() -> Component.literal("/whispers watcher spawn|try|clear"), false);
        source.sendSuccess(() -> Component.literal("/whispers corruption sign|breach|breachat|sector|assign|goto|sync|reset"), false);
        source.sendSuccess(() -> Component.literal("/whispers dimension tp <overworld|repository|sandbox|mainframe> | void | init"), false);
        source.sendSuccess(() -> Component.literal("/whispers effects glitch|fakecrash|reverse"), false);
        source.sendSuccess(() -> Component.literal("/whispers terminal open|override|run <text>"), false);
        source.sendSuccess(() -> Component.literal("/whispers entity doppel spawn|clear | anomaly spawn|clear"), false);
        source.sendSuccess(() -> Component.literal("/whispers clock set <hour> <minute> | check"), false);
        source.sendSuccess(() -> Component.literal("/whispers item log [0-2] — Bozuk Sistem Günlüğü"), false);
        source.sendSuccess(() -> Component.literal("Alias: /wby ..."), false);
        return 1;
    }

    /**
     * Prints three chat lines of the player's sanity and corruption state, read from the
     * SanityImpl capability. If the player has no capability, or it is not a SanityImpl, nothing
     * is printed and the result is 0.
     */
    private static int status(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        return withSanityImpl(player, sanity -> {
            CorruptionState corruption = sanity.getCorruptionState();
            boolean dark = SanityManager.isInDarkness(player);
            // Counts entities inside a box grown 64 blocks around the player's bounding box, which
            // is a cube rather than a sphere; see countEntitiesNear.
            int watchers = countEntitiesNear(player, ModEntities.WATCHER.get(), 64);
            int dopples = countEntitiesNear(player, ModEntities.DOPPELGANGER.get(), 64);
            // sanityPercent maps darkness ticks to a fraction, which is scaled here to 0..100. The
            // %.0f in the format rounds it to a whole number.
            float sanityPct = SanityPercentUtil.sanityPercent(sanity.getDarknessTicks()) * 100f;
            // Prints "none" when there is no sector, instead of coordinates that would mean
            // nothing.
            String sector = corruption.hasSector()
                    ? corruption.getSectorX() + ", " + corruption.getSectorZ()
                    : "none";
            String dim = player.level().dimension().location().toString();
            ctx.getSource().sendSuccess(() -> Component.literal(String.format(
                    "[%s] dim=%s stage=%d ticks=%d sanity=%.0f%% dark=%s",
                    player.getGameProfile().getName(),
                    dim,
                    sanity.getSanityStage(),
                    sanity.getDarknessTicks(),
                    sanityPct,
                    dark)), false);
            ctx.getSource().sendSuccess(() -> Component.literal(String.format(
                    "  sector=%s breach=%s layer1=%s layer2=%s mainframe=%s",
                    sector,
                    corruption.isBreachOpened(),
                    corruption.isLayer1Initialized(),
                    corruption.isLayer2Initialized(),
                    corruption.isMainframeInitialized())), false);
            // Both clock parts are clamped at 0, so a negative stored hour or minute prints as 00.
            ctx.getSource().sendSuccess(() -> Component.literal(String.format(
                    "  override=%s wallCleared=%s lockRoom=%s voidCd=%s clock=%02d:%02d watchers=%d dopples=%d",
                    corruption.isTerminalOverrideActive(),
                    corruption.isCorruptionWallCleared(),
                    corruption.isInLockRoom(),
                    corruption.getSignCooldown(),
                    Math.max(0, corruption.getClientClockHour()),
                    Math.max(0, corruption.getClientClockMinute()),
                    watchers,
                    dopples)), false);
            return 1;
        });
    }

    /**
     * There is no separate getter, because the status report already contains the sanity figures.
     */
    private static int sanityGet(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        return status(ctx, player);
    }

    /**
     * Stage 0 with 0 darkness ticks is the starting state.
     */
    private static int sanityReset(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        return applySanity(ctx, player, 0, 0, "Sanity reset.");
    }

    /**
     * Pairs stage 3 with exactly the stage 3 tick threshold.
     */
    private static int sanityMax(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        return applySanity(ctx, player, 3, SanityConstants.STAGE_3_THRESHOLD, "Sanity shattered (stage 3, 0%).");
    }

    private static int sanityLow(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        // On the 6000-tick scale that sanitySetPercent uses, 4860 ticks leaves 1140, which is 19
        // percent.
        int ticks = 4860;
        return applySanity(ctx, player, 3, ticks, "Sanity set below 20% corruption threshold.");
    }

    /**
     * Converts a remaining-sanity percent into darkness ticks on a 6000-tick scale. It then lets
     * SanityConstants pick the matching stage, so stage and ticks stay consistent. For example,
     * 100 percent gives 0 ticks, 50 gives 3000 and 0 gives 6000. The cast truncates toward zero.
     */
    private static int sanitySetPercent(CommandContext<CommandSourceStack> ctx, ServerPlayer player, int percent) {
        int ticks = (int) (6000f * (1f - percent / 100f));
        int stage = SanityConstants.stageFromDarknessTicks(ticks);
        return applySanity(ctx, player, stage, ticks, "Sanity set to " + percent + "%.");
    }

    /**
     * darknessOverride is -1 when the command gave no tick count. The argument bounds keep any
     * given count at 0 or above, so the sign alone separates the two cases. Unlike the percent
     * path, the stage is taken as given and never checked against the ticks.
     */
    private static int sanitySet(CommandContext<CommandSourceStack> ctx, ServerPlayer player, int stage, int darknessOverride)
            throws CommandSyntaxException {
        int darkness = darknessOverride >= 0 ? darknessOverride : darknessForStage(stage);
        return applySanity(ctx, player, stage, darkness, "Sanity set: stage=" + stage + ", darknessTicks=" + darkness);
    }

    /**
     * Writes stage and darkness ticks directly, then syncs both to the client together with the
     * live darkness flag, so client effects update at once. The success message is broadcast to
     * operators. If the player has no sanity capability, it returns 0 and sends no message.
     */
    private static int applySanity(CommandContext<CommandSourceStack> ctx, ServerPlayer player, int stage, int darkness, String message) {
        return withSanity(player, sanity -> {
            sanity.setSanityStage(stage);
            sanity.setDarknessTicks(darkness);
            ModNetwork.syncSanity(player, sanity, SanityManager.isInDarkness(player));
            ctx.getSource().sendSuccess(() -> Component.literal(message + " (" + player.getGameProfile().getName() + ")"), true);
            return 1;
        });
    }

    /**
     * Maps a stage to the tick threshold where that stage begins. Stage 0, or any value outside
     * 1..3, gives 0.
     */
    private static int darknessForStage(int stage) {
        return switch (stage) {
            case 1 -> SanityConstants.STAGE_1_THRESHOLD;
            case 2 -> SanityConstants.STAGE_2_THRESHOLD;
            case 3 -> SanityConstants.STAGE_3_THRESHOLD;
            default -> 0;
        };
    }

    /**
     * Runs one hallucination tick at the player's current stage. A player without the capability
     * is treated as stage 3. The success message is sent whatever the tick did.
     */
    private static int hallucinateTry(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        HallucinationManager.tick(player,
                player.getCapability(SanityCapability.SANITY).map(ISanity::getSanityStage).orElse(3));
        ctx.getSource().sendSuccess(() -> Component.literal("Hallucination tick forced (stage from current sanity)."), true);
        return 1;
    }

    /**
     * Resolves the sound name before any network work, so an unknown name throws and nothing is
     * sent. The sound plays 4 blocks behind the player, and only that player's client receives it.
     */
    private static int playSound(CommandContext<CommandSourceStack> ctx, ServerPlayer player, String type)
            throws CommandSyntaxException {
        byte soundType = parseSoundType(type);
        var behind = HallucinationManager.positionBehindPlayer(player, 4.0);
        ModNetwork.playHallucinationSound(player, soundType, behind.x, behind.y, behind.z);
        ctx.getSource().sendSuccess(() -> Component.literal("Played sound '" + type + "'."), true);
        return 1;
    }

    private static int playAllSounds(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        // Each sound is placed one block further behind the player than the one before: 4, 5, 6
        // and 7 blocks.
        double d = 4.0;
        playAt(player, HallucinationSoundType.FOOTSTEP_DISTANT, d);
        playAt(player, HallucinationSoundType.WHISPER_BEHIND, d + 1.0);
        playAt(player, HallucinationSoundType.CREEPER_HISS, d + 2.0);
        playAt(player, HallucinationSoundType.WATCHER_VANISH, d + 3.0);
        ctx.getSource().sendSuccess(() -> Component.literal("Played all hallucination sounds."), true);
        return 1;
    }

    /**
     * Used by playAllSounds. Places one sound the given distance behind the player and sends it
     * only to that player.
     */
    private static void playAt(ServerPlayer player, byte soundType, double distance) {
        var pos = HallucinationManager.positionBehindPlayer(player, distance);
        ModNetwork.playHallucinationSound(player, soundType, pos.x, pos.y, pos.z);
    }

    /**
     * Matching ignores case, and every sound except whisper has two accepted names. Any other word
     * throws a syntax error that lists the main names.
     */
    private static byte parseSoundType(String type) throws CommandSyntaxException {
        return switch (type.toLowerCase()) {
            case "creeper", "hiss" -> HallucinationSoundType.CREEPER_HISS;
            case "footstep", "step" -> HallucinationSoundType.FOOTSTEP_DISTANT;
            case "whisper" -> HallucinationSoundType.WHISPER_BEHIND;
            case "vanish", "watcher" -> HallucinationSoundType.WATCHER_VANISH;
            default -> throw new SimpleCommandExceptionType(
                    Component.literal("Unknown sound. Use: creeper, footstep, whisper, vanish")).create();
        };
    }

    /**
     * Places the Watcher behind the player horizontally, but uses the player's own Y rather than
     * the Y from positionBehindPlayer. A null return from WatcherEntity.spawn is reported as a
     * failure with result 0.
     */
    private static int watcherSpawn(CommandContext<CommandSourceStack> ctx, ServerPlayer player, double distance) {
        ServerLevel level = player.serverLevel();
        var pos = HallucinationManager.positionBehindPlayer(player, distance);
        var watcher = WatcherEntity.spawn(level, pos.x, player.getY(), pos.z);
        if (watcher == null) {
            ctx.getSource().sendFailure(Component.literal("Failed to spawn Watcher."));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> Component.literal(String.format(
                        "Watcher spawned %.0fm behind you.", distance)), true);
        return 1;
    }

    /**
     * trySpawn returns nothing here, so success is inferred by counting Watchers within 64 blocks
     * before and after the call. A Watcher placed farther out than that is not counted. The method
     * returns 1 even when nothing spawned.
     */
    private static int watcherTry(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        int before = countEntitiesNear(player, ModEntities.WATCHER.get(), 64);
        WatcherSpawnManager.trySpawn(player, 3);
        int after = countEntitiesNear(player, ModEntities.WATCHER.get(), 64);
        ctx.getSource().sendSuccess(() -> Component.literal(after > before
                ? "Natural Watcher spawn succeeded."
                : "No spawn — use darkness, clear area, or /whispers watcher spawn"), true);
        return 1;
    }

    /**
     * Discards every Watcher inside the radius box and reports how many went. It returns 1 even
     * when none were found.
     */
    private static int watcherClear(CommandContext<CommandSourceStack> ctx, ServerPlayer player, double radius) {
        int removed = clearEntitiesNear(player, ModEntities.WATCHER.get(), radius);
        ctx.getSource().sendSuccess(() -> Component.literal("Removed " + removed + " Watcher(s)."), true);
        return 1;
    }

    /**
     * Forces one corruption sign placement near the player. requireServerLevel runs first and
     * throws outside a server level, before the capability is read.
     */
    private static int corruptionSign(CommandContext<CommandSourceStack> ctx, ServerPlayer player)
            throws CommandSyntaxException {
        ServerLevel level = requireServerLevel(player);
        return withSanityImpl(player, sanity -> {
            CorruptionState corruption = sanity.getCorruptionState();
            // The sign cooldown is set to 0 before the attempt and stays 0 even if the attempt
            // fails.
            corruption.setSignCooldown(0);
            if (CorruptionSignSpawner.trySpawnSign(level, player, corruption)) {
                ctx.getSource().sendSuccess(() -> Component.literal(
                        "Sign spawned. Sector: " + corruption.getSectorX() + ", " + corruption.getSectorZ()), true);
                // On success this also syncs to the client, which adds a second chat line; its
                // return value is ignored.
                corruptionSync(ctx, player);
                return 1;
            }
            ctx.getSource().sendFailure(Component.literal("No valid sign placement — try open area."));
            return 0;
        });
    }

    /**
     * Opens the breach at the stored sector and marks it opened. Without a sector, nothing is
     * generated and 0 is returned.
     */
    private static int corruptionBreach(CommandContext<CommandSourceStack> ctx, ServerPlayer player)
            throws CommandSyntaxException {
        ServerLevel level = requireServerLevel(player);
        return withSanityImpl(player, sanity -> {
            CorruptionState corruption = sanity.getCorruptionState();
            if (!corruption.hasSector()) {
                ctx.getSource().sendFailure(Component.literal("No sector — run /whispers corruption sign or assign."));
                return 0;
            }
            CoreBreachGenerator.openBreach(
                    level, corruption.getSectorX(), corruption.getSectorZ());
            corruption.markBreachOpened();
            ctx.getSource().sendSuccess(() -> Component.literal("Core breach opened."), true);
            return 1;
        });
    }

    /**
     * Unlike corruptionBreach, the breach is generated before the capability is read. It therefore
     * opens even for a player without a SanityImpl, who gets no stored sector and a result of 0.
     * On success, the stored sector is overwritten with x and z.
     */
    private static int corruptionBreachAt(CommandContext<CommandSourceStack> ctx, ServerPlayer player, int x, int z)
            throws CommandSyntaxException {
        ServerLevel level = requireServerLevel(player);
        CoreBreachGenerator.openBreach(level, x, z);
        return withSanityImpl(player, sanity -> {
            sanity.getCorruptionState().assignSector(x, z);
            sanity.getCorruptionState().markBreachOpened();
            ctx.getSource().sendSuccess(() -> Component.literal("Core breach opened at " + x + ", " + z), true);
            return 1;
        });
    }

    /**
     * Read-only: prints the sector and approachIntensity at the player's current X and Z. Having
     * no sector counts as success with result 1, not as a failure.
     */
    private static int corruptionSector(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        return withSanityImpl(player, sanity -> {
            CorruptionState c = sanity.getCorruptionState();
            if (!c.hasSector()) {
                ctx.getSource().sendSuccess(() -> Component.literal("No active sector."), false);
                return 1;
            }
            ctx.getSource().sendSuccess(() -> Component.literal(String.format(
                            "Sector X=%d Z=%d breach=%s approach=%.2f",
                            c.getSectorX(), c.getSectorZ(), c.isBreachOpened(),
                            c.approachIntensity(player.getX(), player.getZ()))), false);
            return 1;
        });
    }

    /**
     * Only records the sector, without opening a breach or touching the breach flag. A sync
     * follows so the client learns the new sector.
     */
    private static int corruptionAssign(CommandContext<CommandSourceStack> ctx, ServerPlayer player, int x, int z) {
        return withSanityImpl(player, sanity -> {
            sanity.getCorruptionState().assignSector(x, z);
            ctx.getSource().sendSuccess(() -> Component.literal("Sector assigned: " + x + ", " + z), true);
            corruptionSync(ctx, player);
            return 1;
        });
    }

    /**
     * Teleports within the player's current level to the centre of the sector's block column, one
     * block above the highest motion-blocking block that is not leaves. The sector is never
     * checked against the dimension, so the heightmap is read from whichever level the player is
     * in.
     */
    private static int corruptionGoto(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        return withSanityImpl(player, sanity -> {
            CorruptionState c = sanity.getCorruptionState();
            if (!c.hasSector()) {
                ctx.getSource().sendFailure(Component.literal("No sector assigned."));
                return 0;
            }
            double y = player.serverLevel().getHeight(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    c.getSectorX(), c.getSectorZ()) + 1.0;
            player.teleportTo(c.getSectorX() + 0.5, y, c.getSectorZ() + 0.5);
            ctx.getSource().sendSuccess(() -> Component.literal("Teleported to sector."), true);
            return 1;
        });
    }

    /**
     * Sends the whole corruption state to the player's client. Intensity is 0 when no sector
     * exists, because approachIntensity needs sector coordinates.
     */
    private static int corruptionSync(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        return withSanityImpl(player, sanity -> {
            CorruptionState c = sanity.getCorruptionState();
            float intensity = c.hasSector() ? c.approachIntensity(player.getX(), player.getZ()) : 0f;
            ModNetwork.syncCorruption(player, c, intensity);
            ctx.getSource().sendSuccess(() -> Component.literal("Corruption state synced to client."), true);
            return 1;
        });
    }

    private static int corruptionReset(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        return withSanityImpl(player, sanity -> {
            // Calling copyFrom with a freshly constructed state resets every field in place, so
            // the capability keeps the same object.
            sanity.getCorruptionState().copyFrom(new CorruptionState());
            // The sync runs before the reset message, so the client already holds the cleared
            // state and the sync's own chat line appears first.
            corruptionSync(ctx, player);
            ctx.getSource().sendSuccess(() -> Component.literal("Corruption progress reset."), true);
            return 1;
        });
    }

    /**
     * An unknown layer name throws from parseDimension before anything moves. A missing target
     * level is turned into a syntax error, which is the only case teleportToDimension reports.
     */
    private static int dimensionTp(CommandContext<CommandSourceStack> ctx, ServerPlayer player, String layer)
            throws CommandSyntaxException {
        ResourceKey<Level> key = parseDimension(layer);
        // Arrival height per layer, read from the key that parseDimension resolved, so every name
        // it accepts arrives alike. Overworld keeps the player's current Y, truncated to an int.
        int spawnY = key == ModDimensions.CORRUPTED_REPOSITORY ? CorruptionConstants.LAYER1_SPAWN_Y
                : key == ModDimensions.WATCHERS_SANDBOX ? CorruptionConstants.LAYER2_SPAWN_Y
                : key == ModDimensions.THE_MAINFRAME ? CorruptionConstants.LAYER3_SPAWN_Y
                : (int) player.getY();
        if (!teleportToDimension(player, key, spawnY)) {
            throw new SimpleCommandExceptionType(Component.literal(
                    "Dimension not loaded: " + layer + " — restart world with mod installed.")).create();
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Teleported to " + layer + "."), true);
        return 1;
    }

    /**
     * Drops the player 4 blocks below the level's minimum build height, or to Y -67 in the
     * overworld, keeping X and Z. It then calls armVoidTransitionCooldown on the corruption state.
     * That call's 0 result is ignored, and the command returns 1 even without the capability.
     */
    private static int dimensionVoid(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        ResourceKey<Level> dim = player.level().dimension();
        double y = player.level().getMinBuildHeight() - 4;
        if (dim == Level.OVERWORLD) {
            y = -67;
        }
        player.teleportTo(player.getX(), y, player.getZ());
        withSanityImpl(player, s -> {
            s.getCorruptionState().armVoidTransitionCooldown();
            return 0;
        });
        ctx.getSource().sendSuccess(() -> Component.literal(
                "Dropped below void — void handler will transition on next tick."), true);
        return 1;
    }

    /**
     * Runs a layer's setup once, on demand. Layer 1 works from any dimension and checks only its
     * initialized flag. Layer 2 requires the sandbox and an unset flag. The mainframe requires its
     * own dimension but has no initialized check, so each run generates it again. Unknown names
     * fail with 0, as does a player without a SanityImpl.
     */
    private static int dimensionInit(CommandContext<CommandSourceStack> ctx, ServerPlayer player, String layer) {
        return withSanityImpl(player, sanity -> {
            CorruptionState corruption = sanity.getCorruptionState();
            ServerLevel level = player.serverLevel();
            // Matching ignores case, and every case returns from the lambda, so none falls
            // through.
            switch (layer.toLowerCase()) {
                case "layer1", "repository" -> {
                    if (corruption.isLayer1Initialized()) {
                        return fail(ctx, "Layer 1 already initialized. Use /whispers corruption reset first.");
                    }
                    // Layer 1 setup is driven by one call to the layer manager's tick method, not
                    // a separate init method.
                    Layer1RepositoryManager.tick(player, sanity);
                    return success(ctx, "Layer 1 (repository) initialized — debris + lore chests.");
                }
                case "layer2", "sandbox" -> {
                    if (player.level().dimension() != ModDimensions.WATCHERS_SANDBOX) {
                        return fail(ctx, "Must be in sandbox (/whispers dimension tp sandbox).");
                    }
                    if (corruption.isLayer2Initialized()) {
                        return fail(ctx, "Layer 2 already initialized. Use /whispers corruption reset first.");
                    }
                    Layer2SandboxManager.tick(player, sanity);
                    return success(ctx, "Layer 2 (sandbox) initialized — void plane.");
                }
                case "mainframe", "layer3" -> {
                    if (player.level().dimension() != ModDimensions.THE_MAINFRAME) {
                        return fail(ctx, "Must be in mainframe (/whispers dimension tp mainframe).");
                    }
                    Layer3MainframeManager.generateMainframe(level, player, corruption);
                    return success(ctx, "Mainframe labyrinth generated.");
                }
                default -> {
                    return fail(ctx, "Use: layer1, layer2, mainframe");
                }
            }
        });
    }

    /**
     * Used by dimensionInit: sends a broadcast success message and yields 1.
     */
    private static int success(CommandContext<CommandSourceStack> ctx, String msg) {
        ctx.getSource().sendSuccess(() -> Component.literal(msg), true);
        return 1;
    }

    /**
     * Sends a failure line only to the command source and yields 0, which Brigadier counts as a
     * failed run.
     */
    private static int fail(CommandContext<CommandSourceStack> ctx, String msg) {
        ctx.getSource().sendFailure(Component.literal(msg));
        return 0;
    }

    /**
     * Sends the overlay duration to the player's client; the server keeps no state for it here.
     */
    private static int effectsGlitch(CommandContext<CommandSourceStack> ctx, ServerPlayer player, int ticks) {
        ModNetwork.triggerGlitchOverlay(player, ticks);
        ctx.getSource().sendSuccess(() -> Component.literal("Glitch overlay " + ticks + " ticks."), true);
        return 1;
    }

    /**
     * Needs a SanityImpl because FakeCrashManager receives it. Without one, nothing happens and
     * the result is 0.
     */
    private static int effectsFakeCrash(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        return withSanityImpl(player, sanity -> {
            FakeCrashManager.trigger(player, sanity);
            ctx.getSource().sendSuccess(() -> Component.literal("Fake crash triggered (3s)."), true);
            return 1;
        });
    }

    /**
     * Plays the sound at the player's own position, not behind them.
     */
    private static int effectsReverse(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        ModNetwork.playReverseDistortedSound(player, player.getX(), player.getY(), player.getZ());
        ctx.getSource().sendSuccess(() -> Component.literal("Reverse distorted sound played."), true);
        return 1;
    }

    /**
     * Only tells the target player's client to open the terminal screen; no server state changes
     * here.
     */
    private static int terminalOpen(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        ModNetwork.openSkylineTerminal(player);
        ctx.getSource().sendSuccess(() -> Component.literal("Skyline Terminal opened on client."), true);
        return 1;
    }

    /**
     * Feeds the fixed text override_0x to the same input handler that a typed terminal entry
     * reaches.
     */
    private static int terminalOverride(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        return withSanityImpl(player, sanity -> {
            TerminalPasswordHandler.processInput(player, sanity, "override_0x");
            ctx.getSource().sendSuccess(() -> Component.literal("Ran override_0x on server."), true);
            return 1;
        });
    }

    /**
     * Passes the raw text through unchanged. Whatever the handler does with it, the reply here is
     * the same fixed message.
     */
    private static int terminalRun(CommandContext<CommandSourceStack> ctx, ServerPlayer player, String command) {
        return withSanityImpl(player, sanity -> {
            TerminalPasswordHandler.processInput(player, sanity, command);
            ctx.getSource().sendSuccess(() -> Component.literal("Terminal command processed."), true);
            return 1;
        });
    }

    /**
     * create can return null, which is reported as a failure with result 0 before anything is
     * placed.
     */
    private static int doppelSpawn(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Vec3 look = player.getLookAngle();
        var doppel = ModEntities.DOPPELGANGER.get().create(level);
        if (doppel == null) {
            ctx.getSource().sendFailure(Component.literal("Failed to spawn Doppelgänger."));
            return 0;
        }
        // The owner is set before the entity is added to the level, so it knows its player from
        // its first tick.
        doppel.setOwner(player);
        // The doppelgänger is placed 20 blocks opposite the horizontal look direction, with the
        // player's own yaw, so it faces the player's back. For example, looking along +Z puts it
        // at z - 20. The vertical part of the look vector is ignored, so looking straight up or
        // down puts it almost on top of the player.
        doppel.moveTo(player.getX() - look.x * 20, player.getY(), player.getZ() - look.z * 20,
                player.getYRot(), 0);
        level.addFreshEntity(doppel);
        ctx.getSource().sendSuccess(() -> Component.literal("Doppelgänger spawned behind you."), true);
        return 1;
    }

    private static int doppelClear(CommandContext<CommandSourceStack> ctx, ServerPlayer player, double radius) {
        int n = clearEntitiesNear(player, ModEntities.DOPPELGANGER.get(), radius);
        ctx.getSource().sendSuccess(() -> Component.literal("Removed " + n + " Doppelgänger(s)."), true);
        return 1;
    }

    /**
     * Places the anomaly 1 block up and 3 blocks toward +Z in world coordinates, with yaw 0,
     * whichever way the player faces. A null from create is reported as a failure.
     */
    private static int anomalySpawn(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        var anomaly = ModEntities.MAINFRAME_ANOMALY.get().create(level);
        if (anomaly == null) {
            ctx.getSource().sendFailure(Component.literal("Failed to spawn anomaly."));
            return 0;
        }
        anomaly.moveTo(player.getX(), player.getY() + 1, player.getZ() + 3, 0, 0);
        level.addFreshEntity(anomaly);
        ctx.getSource().sendSuccess(() -> Component.literal("Mainframe anomaly spawned ahead."), true);
        return 1;
    }

    private static int anomalyClear(CommandContext<CommandSourceStack> ctx, ServerPlayer player, double radius) {
        int n = clearEntitiesNear(player, ModEntities.MAINFRAME_ANOMALY.get(), radius);
        ctx.getSource().sendSuccess(() -> Component.literal("Removed " + n + " anomaly entity(ies)."), true);
        return 1;
    }

    /**
     * Writes the hour and minute into the stored clock that the door check reads. Nothing is sent
     * to the client here.
     */
    private static int clockSet(CommandContext<CommandSourceStack> ctx, ServerPlayer player, int hour, int minute) {
        return withSanityImpl(player, sanity -> {
            sanity.getCorruptionState().updateClientClock(hour, minute);
            ctx.getSource().sendSuccess(() -> Component.literal(
                    String.format("Clock set to %02d:%02d for door checks.", hour, minute)), true);
            return 1;
        });
    }

    /**
     * Reports the stored clock, the override flag and whether ClockDoorManager would unlock the
     * door now. The line is green when it would and red when not, and negative clock parts print
     * as 00.
     */
    private static int clockCheck(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        return withSanityImpl(player, sanity -> {
            CorruptionState c = sanity.getCorruptionState();
            boolean open = ClockDoorManager
                    .canUnlockDoor(player, sanity);
            ctx.getSource().sendSuccess(() -> Component.literal(String.format(
                            "Clock=%02d:%02d override=%s gateOpen=%s",
                            Math.max(0, c.getClientClockHour()),
                            Math.max(0, c.getClientClockMinute()),
                            c.isTerminalOverrideActive(),
                            open))
                    .withStyle(open ? ChatFormatting.GREEN : ChatFormatting.RED), false);
            return 1;
        });
    }

    /**
     * Gives the player a log book, or drops it at their feet when the inventory cannot take it.
     * The drop uses a fresh stack from a second createSystemLog call, because addItem may already
     * have changed the first stack.
     */
    private static int itemLog(CommandContext<CommandSourceStack> ctx, ServerPlayer player, int index) {
        if (!player.addItem(CorruptedLogBooks.createSystemLog(index))) {
            player.drop(CorruptedLogBooks.createSystemLog(index), false);
        }
        ctx.getSource().sendSuccess(() -> Component.literal("Gave Bozuk Sistem Günlüğü (.log) #" + index), true);
        return 1;
    }

    /**
     * Matching ignores case, and each layer accepts several names. Unknown names throw, so callers
     * always receive a key.
     */
    private static ResourceKey<Level> parseDimension(String layer) throws CommandSyntaxException {
        return switch (layer.toLowerCase()) {
            case "overworld", "world" -> Level.OVERWORLD;
            case "repository", "layer1", "corrupted" -> ModDimensions.CORRUPTED_REPOSITORY;
            case "sandbox", "layer2", "watchers" -> ModDimensions.WATCHERS_SANDBOX;
            case "mainframe", "layer3" -> ModDimensions.THE_MAINFRAME;
            default -> throw new SimpleCommandExceptionType(Component.literal("Unknown layer: " + layer)).create();
        };
    }

    /**
     * Returns false only when the server has no level for the key. Within the same dimension it
     * does a plain teleport to the block centre. Otherwise, changeDimension moves the player to
     * the same X and Z at spawnY, keeping the view angles. Its post-arrival hook then clears
     * velocity and fall distance, so the old motion does not carry over and no fall damage builds
     * up.
     */
    private static boolean teleportToDimension(ServerPlayer player, ResourceKey<Level> targetKey, int spawnY) {
        MinecraftServer server = player.server;
        ServerLevel target = server.getLevel(targetKey);
        if (target == null) {
            return false;
        }

        // Only Y comes from the caller. X and Z are kept from the current position, with no
        // coordinate scaling between dimensions.
        var pos = BlockPos.containing(player.getX(), spawnY, player.getZ());
        // A portal ticket with radius 1 on the arrival chunk loads the area around the arrival
        // point before the player is moved.
        target.getChunkSource().addRegionTicket(
                TicketType.PORTAL, new ChunkPos(pos), 1, pos);

        // Comparing dimension keys catches a jump to the level the player already occupies, where
        // changeDimension is not used.
        if (target.dimension() == player.level().dimension()) {
            player.teleportTo(pos.getX() + 0.5, spawnY, pos.getZ() + 0.5);
            return true;
        }

        player.changeDimension(new DimensionTransition(
                target,
                new Vec3(player.getX(), spawnY, player.getZ()),
                Vec3.ZERO,
                player.getYRot(),
                player.getXRot(),
                DimensionTransition.PLACE_PORTAL_TICKET
                        .then(e -> {
                            e.setDeltaMovement(Vec3.ZERO);
                            e.fallDistance = 0;
                        })));
        return true;
    }

    /**
     * Returns the player's level as a ServerLevel through a pattern match, and throws a syntax
     * error otherwise.
     */
    private static ServerLevel requireServerLevel(ServerPlayer player) throws CommandSyntaxException {
        if (player.level() instanceof ServerLevel level) {
            return level;
        }
        throw new SimpleCommandExceptionType(Component.literal("Must be in a server level.")).create();
    }

    /**
     * Counts entities of exactly this type whose boxes touch the player's bounding box grown by
     * radius on every side, which is a cube rather than a sphere. The player itself is excluded
     * from the search.
     */
    private static int countEntitiesNear(ServerPlayer player, EntityType<?> type, double radius) {
        return player.serverLevel().getEntities(player, player.getBoundingBox().inflate(radius),
                e -> e.getType() == type).size();
    }

    /**
     * Uses the same box and filter as countEntitiesNear. Each match is discarded, which removes it
     * without dying, and the number removed is returned.
     */
    private static int clearEntitiesNear(ServerPlayer player, EntityType<?> type, double radius) {
        ServerLevel level = player.serverLevel();
        AABB box = player.getBoundingBox().inflate(radius);
        int removed = 0;
        for (var entity : level.getEntities(player, box, e -> e.getType() == type)) {
            entity.discard();
            removed++;
        }
        return removed;
    }

    /**
     * The capability is optional, so a one-element array carries the action's result out of the
     * lambda. The array stays 0 when the capability is absent, so callers send nothing and return
     * 0.
     */
    private static int withSanity(ServerPlayer player, Function<ISanity, Integer> action) {
        int[] result = {0};
        player.getCapability(SanityCapability.SANITY).ifPresent(sanity -> result[0] = action.apply(sanity));
        return result[0];
    }

    /**
     * Works like withSanity, but runs the action only when the capability's object is a
     * SanityImpl, the type that carries getCorruptionState. Any other implementation, or none,
     * yields 0 without running the action.
     */
    private static int withSanityImpl(ServerPlayer player, Function<SanityImpl, Integer> action) {
        int[] result = {0};
        player.getCapability(SanityCapability.SANITY).ifPresent(sanity -> {
            if (sanity instanceof SanityImpl impl) {
                result[0] = action.apply(impl);
            }
        });
        return result[0];
    }
}
