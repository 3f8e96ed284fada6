// Stand-in for the game's entry point: the one short program that plays Forge's and Minecraft's part.
// It loads the mod as FML does, starts a single-player world with cheats on, logs in the player Dev,
// then reads one action a line from standard input and prints what the player sees and hears.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.lwjgl.glfw.GLFW;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Main {
    private static final PrintStream OUT = System.out;
    private final IEventBus modBus = BusBuilder.builder().build();
    private final Minecraft minecraft = new Minecraft();
    private final MinecraftServer server = new MinecraftServer();
    private Path modRoot;
    private ServerPlayer player;

    public static void print(String line) {
        OUT.println(line);
        OUT.flush();
    }

    /**
     * Unlike Minecraft's Main, launch arguments are ignored and there is no window or render loop;
     * the game only advances on the tick lines read below.
     */
    public static void main(String[] args) throws Exception {
        Main game = new Main();
        game.loadMod();
        game.startServer();
        game.login(null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!game.act(line)) {
                break;
            }
        }
        System.exit(0);
    }

    // ---- Loading the mod, as FML does ----

    private void loadMod() throws Exception {
        URL toml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        modRoot = rootOf(toml.toURI());
        List<Class<?>> classes = scanClasses();
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                // Only a public constructor taking an FMLJavaModLoadingContext is looked up, so a
                // @Mod class without one makes getConstructor throw and stops the start.
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        applyMixins(Files.readString(modRoot.resolve("META-INF/mods.toml")));
        // RegisterEvent is posted for these four registries only, whereas Forge posts it for every
        // registry, so a mod's item or creative-tab registrations never run here.
        for (ResourceKey<? extends Registry<?>> registry : List.<ResourceKey<? extends Registry<?>>>of(
                Registries.BLOCK, Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE, Registries.SOUND_EVENT)) {
            postMod(new RegisterEvent(registry));
        }
        postMod(new FMLCommonSetupEvent());
        postMod(new EntityAttributeCreationEvent(DefaultAttributes.suppliers()));
        postMod(new RegisterKeyMappingsEvent());
        EntityModelSet models = new EntityModelSet();
        postMod(new EntityRenderersEvent.RegisterLayerDefinitions(models.layers()));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
        postMod(new EntityRenderersEvent.RegisterRenderers(providers));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(models, new ModelManager());
        providers.forEach((type, provider) -> minecraft.getEntityRenderDispatcher().register(type, provider.create(context)));
        postMod(new AddGuiOverlayLayersEvent(minecraft.getGuiLayers()));
        postMod(new FMLClientSetupEvent());
    }

    private void postMod(Event event) {
        modBus.post(event);
        if (event instanceof ParallelDispatchEvent parallel) {
            parallel.runEnqueuedWork();
        }
    }

    private static Path rootOf(URI toml) throws IOException {
        if (toml.getScheme().equals("jar")) {
            return FileSystems.newFileSystem(toml, Map.of()).getPath("/");
        }
        return Path.of(toml).getParent().getParent();
    }

    private List<Class<?>> scanClasses() throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(modRoot)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = modRoot.relativize(file).toString().replace('/', '.').replace('\\', '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader()));
            }
        }
        return classes;
    }

    private void applyMixins(String modsToml) throws IOException, ReflectiveOperationException {
        for (String line : modsToml.lines().toList()) {
            String trimmed = line.strip();
            if (!trimmed.startsWith("config")) {
                continue;
            }
            String file = trimmed.substring(trimmed.indexOf('"') + 1, trimmed.lastIndexOf('"'));
            JsonObject config = JsonParser.parseString(Files.readString(modRoot.resolve(file))).getAsJsonObject();
            String pkg = config.get("package").getAsString();
            for (String section : List.of("mixins", "client")) {
                JsonArray names = config.has(section) ? config.getAsJsonArray(section) : new JsonArray();
                for (JsonElement name : names) {
                    MixinApplier.apply(Class.forName(pkg + "." + name.getAsString()));
                }
            }
        }
    }

    // ---- The server and its levels ----

    private void startServer() throws IOException {
        // Unlike a generated overworld, every column is the same 128 states, index i standing for
        // y = i - 64: index 0 is bedrock, y up to 60 stone, 61 and 62 dirt and 63 grass, so the
        // surface to stand on is y=64.
        BlockState[] overworld = new BlockState[128];
        for (int i = 0; i < overworld.length; i++) {
            int y = i - 64;
            Block block = y == -64 ? Blocks.BEDROCK : y <= 60 ? Blocks.STONE : y < 63 ? Blocks.DIRT : Blocks.GRASS_BLOCK;
            overworld[i] = block.defaultBlockState();
        }
        server.addLevel(new ServerLevel(server, Level.OVERWORLD, new DimensionType(-64, 384, true), overworld));
        Path dimensions = modRoot.resolve("data");
        if (Files.isDirectory(dimensions)) {
            try (Stream<Path> files = Files.walk(dimensions)) {
                for (Path file : files.filter(f -> f.getParent().getFileName().toString().equals("dimension")).toList()) {
                    loadDimension(file);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
    }

    private void loadDimension(Path file) throws IOException {
        String namespace = file.getParent().getParent().getFileName().toString();
        String name = file.getFileName().toString().replace(".json", "");
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        ResourceLocation typeId = ResourceLocation.parse(json.get("type").getAsString());
        JsonObject type = JsonParser.parseString(Files.readString(
                modRoot.resolve("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json"))).getAsJsonObject();
        List<BlockState> layers = new ArrayList<>();
        JsonObject settings = json.getAsJsonObject("generator").getAsJsonObject("settings");
        // Only a flat generator's settings.layers list is read, each block repeated height times
        // in list order; noise and other generator types that Minecraft accepts are not supported.
        for (JsonElement layer : settings.getAsJsonArray("layers")) {
            Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(layer.getAsJsonObject().get("block").getAsString()));
            layers.addAll(Collections.nCopies(layer.getAsJsonObject().get("height").getAsInt(), block.defaultBlockState()));
        }
        server.addLevel(new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(namespace, name)),
                new DimensionType(type.get("min_y").getAsInt(), type.get("height").getAsInt(), type.get("has_skylight").getAsBoolean()),
                layers.toArray(BlockState[]::new)));
    }

    /** Logs Dev in, from saved data when there is some, else at the world spawn. */
    private void login(CompoundTag saved) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        ServerLevel level = server.overworld();
        if (saved != null) {
            level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(saved.getString("Dimension"))));
        }
        player = new ServerPlayer(server, level, profile, 4);
        if (saved == null) {
            player.moveTo(0.5, 64, 0.5, 0, 0);
        } else {
            player.moveTo(saved.getDouble("X"), saved.getDouble("Y"), saved.getDouble("Z"), saved.getFloat("YRot"), saved.getFloat("XRot"));
            readCapabilities(player, saved.getCompound("ForgeCaps"));
        }
        enterWorld(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void enterWorld(ServerPlayer joining) {
        joining.connection = new ServerGamePacketListenerImpl(joining);
        joining.serverLevel().addFreshEntity(joining);
        server.getPlayerList().getPlayers().add(joining);
        minecraft.joinWorld(server);
    }

    private void leaveWorld(ServerPlayer leaving) {
        leaving.serverLevel().removeEntity(leaving);
        server.getPlayerList().getPlayers().remove(leaving);
        leaving.connection = null;
        leaving.invalidateCaps();
    }

    private CompoundTag save(ServerPlayer saving) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Dimension", saving.level().dimension().location().toString());
        tag.putDouble("X", saving.getX());
        tag.putDouble("Y", saving.getY());
        tag.putDouble("Z", saving.getZ());
        tag.putFloat("YRot", saving.getYRot());
        tag.putFloat("XRot", saving.getXRot());
        CompoundTag caps = new CompoundTag();
        saving.getCapabilityProviders().forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> serializable) {
                caps.put(key.toString(), serializable.serializeNBT(server.registryAccess()));
            }
        });
        tag.put("ForgeCaps", caps);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void readCapabilities(ServerPlayer reading, CompoundTag caps) {
        reading.getCapabilityProviders().forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable serializable && caps.contains(key.toString())) {
                serializable.deserializeNBT(server.registryAccess(), caps.getCompound(key.toString()));
            }
        });
    }

    /** A new player entity takes over: after a death, or without one on leaving the End. */
    private void respawn(boolean death) {
        ServerPlayer old = player;
        if (death) {
            old.hurt(old.level().damageSources().genericKill(), Float.MAX_VALUE);
        }
        leaveWorld(old);
        // Unlike Minecraft, which respawns at the player's bed or respawn point, the new entity
        // always appears at 0.5, 64, 0.5 in the overworld, even when the old one died elsewhere.
        player = new ServerPlayer(server, server.overworld(), old.getGameProfile(), 4);
        player.moveTo(0.5, 64, 0.5, 0, 0);
        enterWorld(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
    }

    // ---- The player's actions ----

    private boolean act(String line) throws IOException {
        if (line.isBlank()) {
            return true;
        }
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            return true;
        }
        String[] words = line.strip().split("\\s+");
        switch (words[0]) {
            case "tick" -> {
                int n = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < n; i++) {
                    server.tickServer();
                    minecraft.tick();
                }
            }
            case "move" -> {
                player.teleportTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                player.setDeltaMovement(Vec3.ZERO);
                minecraft.followServerPlayer();
            }
            case "look" -> {
                player.setYRot(Float.parseFloat(words[1]));
                player.setXRot(Float.parseFloat(words[2]));
                minecraft.followServerPlayer();
            }
            case "put" -> {
                Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(words[4]));
                if (block == null) {
                    print("[chat] Unknown block: " + words[4]);
                } else {
                    player.serverLevel().setBlock(blockPos(words), block.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
            case "use" -> {
                BlockPos pos = blockPos(words);
                BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
                minecraft.level.getBlockState(pos).useWithoutItem(minecraft.level, minecraft.player, hit);
                player.serverLevel().getBlockState(pos).useWithoutItem(player.serverLevel(), player, hit);
            }
            case "key" -> pressKey(words[1]);
            case "type" -> {
                if (minecraft.screen != null) {
                    // The text is everything after "type ", spaces included, and each char goes to
                    // the screen's charTyped; with no screen open the text is dropped.
                    for (char c : line.substring(Math.min(line.length(), "type ".length())).toCharArray()) {
                        minecraft.screen.charTyped(c, 0);
                    }
                }
            }
            case "shot" -> shot(Path.of(words[1]));
            case "where" -> where();
            case "block" -> describeBlock(blockPos(words));
            case "relog" -> {
                // Only dimension, position, rotation and serializable capabilities survive a
                // relog, whereas Minecraft saves the whole player, so inventory, health and
                // effects are not carried over.
                CompoundTag saved = save(player);
                leaveWorld(player);
                minecraft.joinWorld(null);
                login(saved);
            }
            case "respawn" -> respawn(true);
            case "exitend" -> respawn(false);
            case "quit" -> {
                return false;
            }
            default -> print("[chat] Unknown action: " + words[0]);
        }
        return true;
    }

    private static BlockPos blockPos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private void pressKey(String name) {
        Map<String, Integer> named = Map.of("slash", GLFW.GLFW_KEY_SLASH, "escape", GLFW.GLFW_KEY_ESCAPE,
                "enter", GLFW.GLFW_KEY_ENTER, "backspace", GLFW.GLFW_KEY_BACKSPACE);
        Integer key = named.get(name);
        if (key == null && name.length() == 1 && Character.isLetter(name.charAt(0))) {
            // GLFW's letter key codes run in alphabet order, so a single letter maps by offset:
            // "d" or "D" gives GLFW_KEY_A + 3, which is GLFW_KEY_D.
            key = GLFW.GLFW_KEY_A + (Character.toLowerCase(name.charAt(0)) - 'a');
        }
        if (key == null) {
            print("[chat] Unknown key: " + name);
        } else if (minecraft.screen != null) {
            minecraft.screen.keyPressed(key, 0, 0);
        } else {
            KeyMapping.click(key);
        }
    }

    private void shot(Path file) throws IOException {
        BufferedImage image = new BufferedImage(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(),
                BufferedImage.TYPE_INT_ARGB);
        List<String> report = minecraft.renderFrame(image);
        ImageIO.write(image, "png", file.toFile());
        report.forEach(line -> print("[frame] " + line));
    }

    private void where() {
        BlockPos feet = player.blockPosition();
        print(String.format(Locale.ROOT, "[debug] dimension=%s pos=%.2f %.2f %.2f rot=%.1f %.1f light=%d",
                player.level().dimension().location(), player.getX(), player.getY(), player.getZ(),
                player.getYRot(), player.getXRot(), player.serverLevel().getMaxLocalRawBrightness(feet)));
        print("[debug] effects=" + player.getActiveEffects().stream().map(MobEffectInstance::toString).toList());
        print("[debug] inventory=" + player.getInventory().getItems());
    }

    private void describeBlock(BlockPos pos) {
        BlockEntity blockEntity = player.serverLevel().getBlockEntity(pos);
        print("[debug] block " + pos + ": " + player.serverLevel().getBlockState(pos)
                + (blockEntity == null ? "" : " " + blockEntity.describe()));
    }
}
