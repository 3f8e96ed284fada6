// Stand-in for Minecraft's Minecraft (the client): the local player and level mirroring the server
// player, the screen, options, font, window, sounds, textures, HUD layers and the client tick.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final SkinManager skinManager = new SkinManager();
    private final ForgeLayeredDraw guiLayers = new ForgeLayeredDraw();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private ClientPacketListener connection;
    private MinecraftServer server;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public ForgeLayeredDraw getGuiLayers() {
        return guiLayers;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /**
     * The game pauses only in single player with a pausing screen open, but this stub checks the
     * screen alone.
     */
    public boolean isPaused() {
        return screen != null && screen.isPauseScreen();
    }

    /**
     * Unlike the game, null stays null here, with no title or death screen put in its place, and
     * the old screen's removed() is never called.
     */
    public void setScreen(Screen newScreen) {
        if (screen != null && screen != newScreen) {
            Main.print("[screen] closed " + screen.getTitle().getString());
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            Main.print("[screen] opened " + newScreen.getTitle().getString());
        }
    }

    /** Joins the integrated server's world, or leaves it with null. */
    public void joinWorld(MinecraftServer server) {
        this.server = server;
        this.connection = server == null ? null : new ClientPacketListener(server);
        if (server == null) {
            setScreen(null);
            player = null;
            level = null;
        } else {
            followServerPlayer();
        }
    }

    /** Copies the server player into the local one, and changes level when the player did. */
    public void followServerPlayer() {
        // The game builds its local player and level from server packets, but this stub copies
        // them from the integrated server's first player.
        if (server == null || server.getPlayerList().getPlayers().isEmpty()) {
            return;
        }
        ServerPlayer source = server.getPlayerList().getPlayers().getFirst();
        if (level == null || level.serverLevel() != source.serverLevel()) {
            boolean changed = level != null;
            level = new ClientLevel(source.serverLevel());
            if (changed) {
                Main.print("[level] " + level.dimension().location());
            }
        }
        if (player == null || !player.getUUID().equals(source.getUUID())) {
            player = new LocalPlayer(level, source);
        }
        player.setLevel(level);
        player.copyFrom(source);
    }

    /** One client tick, with Forge's ClientTickEvent before and after. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        followServerPlayer();
        gameRenderer.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws a frame at GUI size: world backdrop, HUD layers, then the open screen. */
    public List<String> renderFrame(BufferedImage image) {
        // Draws in software into an AWT image with the partial tick fixed at 1, unlike the game.
        return gameRenderer.render(DeltaTracker.ONE, new GuiGraphics(image, textureManager));
    }
}
