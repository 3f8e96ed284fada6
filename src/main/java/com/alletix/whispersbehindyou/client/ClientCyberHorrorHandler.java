/*
 * Holds the client's copy of the corruption sync, the fake crash countdown and the open terminal
 * screen in static fields that only client code touches. clientTick lowers the crash countdown
 * first, then may report the local wall clock, then checks the terminal keys. Every 200 player
 * ticks in either custom dimension, it sends the local hour and minute to the server. In the
 * mainframe, a key press toggles the terminal unless a crash overlay is showing. triggerFakeCrash
 * closes the terminal, and the key path refuses to reopen it until the countdown reaches zero.
 * Server lines reach the screen only through appendTerminalOutput while a terminal opened by
 * openTerminal is tracked.
 */
package com.alletix.whispersbehindyou.client;

import com.alletix.whispersbehindyou.client.gui.SkylineTerminalScreen;
import com.alletix.whispersbehindyou.dimension.ModDimensions;
import com.alletix.whispersbehindyou.network.ModNetwork;
import com.alletix.whispersbehindyou.network.payload.PlayerClockPayload;
import com.alletix.whispersbehindyou.network.payload.SyncCorruptionPayload;

import java.time.LocalTime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client state: terminal, fake crash, clock sync.
 */
public final class ClientCyberHorrorHandler {

    /**
     * The sector coordinates mean something only while hasSector is true; each sync overwrites all
     * four values together.
     */
    private static int sectorX;
    private static int sectorZ;
    private static boolean hasSector;
    private static float approachIntensity;
    private static int fakeCrashTicks;
    private static boolean fakeCrashSearchMode;
    /**
     * Set only by openTerminal and cleared by closeTerminal or onTerminalClosed; it is the target
     * of appendTerminalOutput.
     */
    private static SkylineTerminalScreen activeTerminal;

    private ClientCyberHorrorHandler() {}

    public static void applyCorruptionSync(SyncCorruptionPayload msg) {
        sectorX = msg.sectorX();
        sectorZ = msg.sectorZ();
        hasSector = msg.hasSector();
        approachIntensity = msg.approachIntensity();
    }

    public static int getSectorX() {
        return sectorX;
    }

    public static int getSectorZ() {
        return sectorZ;
    }

    public static boolean hasSector() {
        return hasSector;
    }

    public static float getApproachIntensity() {
        return approachIntensity;
    }

    public static void triggerFakeCrash(int ticks, boolean searchMode) {
        fakeCrashTicks = ticks;
        fakeCrashSearchMode = searchMode;
        // Because tickTerminalKey refuses while the crash is active, the terminal stays closed for
        // the whole overlay.
        closeTerminal();
    }

    public static boolean isFakeCrashSearchMode() {
        return fakeCrashSearchMode;
    }

    public static int getFakeCrashTicks() { return fakeCrashTicks; }
    public static boolean isFakeCrashActive() { return fakeCrashTicks > 0; }

    public static void clientTick() {
        // The decrement runs first, so isFakeCrashActive already reads false on the tick the count
        // hits zero, and the key check below can act on that same tick.
        if (fakeCrashTicks > 0) fakeCrashTicks--;
        syncClockIfNeeded();
        tickTerminalKey();
    }

    private static void tickTerminalKey() {
        Minecraft mc = Minecraft.getInstance();
        // These early returns come before consumeClick, so presses made meanwhile are not consumed
        // here.
        if (mc.player == null || mc.level == null || mc.isPaused()) {
            return;
        }
        if (mc.level.dimension() != ModDimensions.THE_MAINFRAME || isFakeCrashActive()) {
            return;
        }
        // Any other open screen blocks the toggle, but an open terminal does not, so the same key
        // can close it.
        if (mc.screen != null && !(mc.screen instanceof SkylineTerminalScreen)) {
            return;
        }

        // The compound |= still evaluates the right side, so clicks on both bindings are consumed
        // this tick and cause one toggle at most.
        boolean pressed = ModKeyBindings.TERMINAL.consumeClick();
        pressed |= mc.options.keyCommand.consumeClick();

        if (!pressed) {
            return;
        }

        toggleTerminal();
    }

    public static boolean isTerminalOpen() {
        // Both checks are needed: the field alone can be stale if another screen replaced the
        // terminal without onTerminalClosed running.
        return activeTerminal != null && Minecraft.getInstance().screen instanceof SkylineTerminalScreen;
    }

    public static void toggleTerminal() {
        if (isTerminalOpen()) {
            closeTerminal();
        } else {
            openTerminal();
        }
    }

    public static void closeTerminal() {
        Minecraft mc = Minecraft.getInstance();
        // Only a terminal screen is dismissed, so an unrelated screen stays open; the field is
        // cleared either way.
        if (mc.screen instanceof SkylineTerminalScreen) {
            mc.setScreen(null);
        }
        activeTerminal = null;
    }

    /** Called when the terminal screen detaches. */
    public static void onTerminalClosed() {
        activeTerminal = null;
    }

    private static void syncClockIfNeeded() {
        Minecraft mc = Minecraft.getInstance();
        // tickCount % 200 fires every 200 player ticks, about every 10 seconds at 20 ticks per
        // second, including at tick 0.
        if (mc.player == null || mc.player.tickCount % 200 != 0) {
            return;
        }
        ResourceKey<Level> dim = mc.level != null ? mc.level.dimension() : null;
        if (dim == ModDimensions.WATCHERS_SANDBOX || dim == ModDimensions.THE_MAINFRAME) {
            // This is the player's local system time, hour 0–23 and minute 0–59, sent as-is
            // without seconds.
            LocalTime now = LocalTime.now();
            ModNetwork.CHANNEL.send(new PlayerClockPayload(now.getHour(), now.getMinute()), PacketDistributor.SERVER.noArg());
        }
    }

    public static void openTerminal() {
        Minecraft mc = Minecraft.getInstance();
        // Opening is refused outside the mainframe; a fresh screen is built each time, so earlier
        // output lines are not carried over.
        if (mc.level == null || mc.level.dimension() != ModDimensions.THE_MAINFRAME) {
            return;
        }
        activeTerminal = new SkylineTerminalScreen();
        mc.setScreen(activeTerminal);
    }

    public static void appendTerminalOutput(String line) {
        // Lines arriving while no terminal is tracked are dropped, not buffered.
        if (activeTerminal != null) {
            activeTerminal.appendLine(line);
        }
    }

    public static void playReverseSound(double x, double y, double z) {
        Minecraft mc = Minecraft.getInstance();
        // A fixed volume of 1.2 and a very low pitch of 0.15, with a new RandomSource per call.
        mc.getSoundManager().play(new SimpleSoundInstance(
                SoundEvents.GENERIC_EXTINGUISH_FIRE,
                SoundSource.HOSTILE,
                1.2f,
                0.15f,
                RandomSource.create(),
                x,
                y,
                z
        ));
    }
}
