/*
 * Holds one player's corruption progress: the assigned sector and its breach flag, one-way
 * progress flags for the layers, wall and lock room, the mainframe origin, and several tick-based
 * cooldowns. Fields not marked transient go through save, load and copyFrom under the string keys
 * below. The transient fields are skipped by all three, so a fresh or loaded instance starts them
 * at their defaults. Cooldowns fall by one on each tickCooldowns call, and the setters clamp
 * negative input to zero.
 */
package com.alletix.whispersbehindyou.corruption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;

/**
 * Per-player server-authoritative data for the Cyber-Horror corruption system.
 *
 * <p>Held by {@link com.alletix.whispersbehindyou.sanity.SanityImpl}; this class only models
 * data and serialization.
 */
public final class CorruptionState {

    /**
     * load looks these exact strings up, so renaming a key makes previously saved data read back
     * as 0 or false for that field.
     */
    private static final String TAG_SECTOR_X = "SectorX";
    private static final String TAG_SECTOR_Z = "SectorZ";
    private static final String TAG_HAS_SECTOR = "HasSector";
    private static final String TAG_BREACH_OPEN = "BreachOpen";
    private static final String TAG_SIGN_COOLDOWN = "SignCooldown";
    private static final String TAG_VOID_COOLDOWN = "VoidCooldown";
    private static final String TAG_LAYER1_INIT = "Layer1Init";
    private static final String TAG_LAYER2_INIT = "Layer2Init";
    private static final String TAG_MAINFRAME_INIT = "MainframeInit";
    private static final String TAG_WALL_CLEARED = "WallCleared";
    private static final String TAG_LOCK_ROOM = "LockRoom";
    private static final String TAG_TERMINAL_OVERRIDE = "TerminalOverride";
    private static final String TAG_SANDBOX_MSG = "SandboxMsgCooldown";
    private static final String TAG_MAINFRAME_ORIGIN_X = "MainframeOriginX";
    private static final String TAG_MAINFRAME_ORIGIN_Y = "MainframeOriginY";
    private static final String TAG_MAINFRAME_ORIGIN_Z = "MainframeOriginZ";
    private static final String TAG_HAS_MAINFRAME_ORIGIN = "HasMainframeOrigin";

    /**
     * Sector coordinates only mean something while hasSector is true; approachIntensity ignores
     * them otherwise.
     */
    private int sectorX;
    private int sectorZ;
    private boolean hasSector;
    /**
     * Cleared by assignSector, so a newly assigned sector starts with its breach closed.
     */
    private boolean breachOpened;

    /**
     * Measured in ticks and decremented by tickCooldowns.
     */
    private int signCooldown;
    /**
     * Has no plain setter; only armVoidTransitionCooldown raises it, and canVoidTransition reads
     * it.
     */
    private int voidTransitionCooldown;

    /**
     * These flags only go from false to true here; only load or copyFrom can turn them back to
     * false.
     */
    private boolean layer1Initialized;
    private boolean layer2Initialized;
    private boolean mainframeInitialized;

    /**
     * One-way like the layer flags: the mark methods set these, and nothing but load or copyFrom
     * clears them.
     */
    private boolean corruptionWallCleared;
    private boolean inLockRoom;

    /** Whether the terminal override is active. */
    private boolean terminalOverrideActive;

    /**
     * Decremented both by tickSandboxMessageCooldown and by tickCooldowns, which calls it, so
     * calling both in one tick lowers it by two.
     */
    private int sandboxMessageCooldown;

    /** Mainframe origin position. */
    private int mainframeOriginX;
    /**
     * hasMainframeOrigin tells whether these coordinates were set or loaded; the getters return
     * the raw values either way.
     */
    private int mainframeOriginY;
    private int mainframeOriginZ;
    private boolean hasMainframeOrigin;

    /** Client-side clock time; -1 when unset. Not saved. */
    private transient int clientClockHour = -1;
    /**
     * Paired with clientClockHour; both stay at -1 until updateClientClock runs.
     */
    private transient int clientClockMinute = -1;
    /** Whether player input is frozen. Not saved. */
    private transient boolean inputFrozen;
    /** The completion of a running fake crash, due at its tick; null when none. Not saved. */
    private transient TickTask pendingCrash;

    /** Cooldown for null warnings. Not saved. */
    private transient int nullWarningCooldown;
    /** Cooldown for null crashes. Not saved. */
    private transient int nullCrashCooldown;

    public int getSectorX() {
        return sectorX;
    }

    public int getSectorZ() {
        return sectorZ;
    }

    public boolean hasSector() {
        return hasSector;
    }

    public boolean isBreachOpened() {
        return breachOpened;
    }

    /**
     * Overwrites any earlier sector and closes the breach, so a later arrival near the new
     * coordinates can open a breach there.
     */
    public void assignSector(int x, int z) {
        this.sectorX = x;
        this.sectorZ = z;
        this.hasSector = true;
        this.breachOpened = false;
    }

    public void markBreachOpened() {
        this.breachOpened = true;
    }

    public int getSignCooldown() {
        return signCooldown;
    }

    public void setSignCooldown(int ticks) {
        // Clamping means a negative input acts like "no cooldown" rather than letting the counter
        // go below zero.
        this.signCooldown = Math.max(0, ticks);
    }

    public boolean isLayer1Initialized() {
        return layer1Initialized;
    }

    public void markLayer1Initialized() {
        this.layer1Initialized = true;
    }

    public boolean isLayer2Initialized() {
        return layer2Initialized;
    }

    public void markLayer2Initialized() {
        this.layer2Initialized = true;
    }

    public boolean isMainframeInitialized() {
        return mainframeInitialized;
    }

    public void markMainframeInitialized() {
        this.mainframeInitialized = true;
    }

    public boolean hasMainframeOrigin() {
        return hasMainframeOrigin;
    }

    /**
     * Builds a new position on every call and does not check hasMainframeOrigin, so callers should
     * test that first.
     */
    public BlockPos getMainframeOrigin() {
        return new BlockPos(mainframeOriginX, mainframeOriginY, mainframeOriginZ);
    }

    public int getMainframeOriginX() {
        return mainframeOriginX;
    }

    public int getMainframeOriginY() {
        return mainframeOriginY;
    }

    public int getMainframeOriginZ() {
        return mainframeOriginZ;
    }

    public void setMainframeOrigin(int x, int y, int z) {
        this.mainframeOriginX = x;
        this.mainframeOriginY = y;
        this.mainframeOriginZ = z;
        this.hasMainframeOrigin = true;
    }

    public int getNullWarningCooldown() {
        return nullWarningCooldown;
    }

    public void setNullWarningCooldown(int ticks) {
        this.nullWarningCooldown = Math.max(0, ticks);
    }

    public int getNullCrashCooldown() {
        return nullCrashCooldown;
    }

    public void setNullCrashCooldown(int ticks) {
        this.nullCrashCooldown = Math.max(0, ticks);
    }

    public boolean isCorruptionWallCleared() {
        return corruptionWallCleared;
    }

    public void markCorruptionWallCleared() {
        this.corruptionWallCleared = true;
    }

    public boolean isInLockRoom() {
        return inLockRoom;
    }

    public void markInLockRoom() {
        this.inLockRoom = true;
    }

    public boolean isTerminalOverrideActive() {
        return terminalOverrideActive;
    }

    public void setTerminalOverrideActive(boolean active) {
        this.terminalOverrideActive = active;
    }

    public int getSandboxMessageCooldown() {
        return sandboxMessageCooldown;
    }

    public void setSandboxMessageCooldown(int ticks) {
        this.sandboxMessageCooldown = Math.max(0, ticks);
    }

    /**
     * Stops at zero, so extra calls after expiry leave the value at 0.
     */
    public void tickSandboxMessageCooldown() {
        if (sandboxMessageCooldown > 0) {
            sandboxMessageCooldown--;
        }
    }

    public int getClientClockHour() {
        return clientClockHour;
    }

    public int getClientClockMinute() {
        return clientClockMinute;
    }

    /**
     * Stores the values as given with no range check, so any non-negative hour also replaces the
     * -1 "unset" marker.
     */
    public void updateClientClock(int hour, int minute) {
        this.clientClockHour = hour;
        this.clientClockMinute = minute;
    }

    public boolean isInputFrozen() {
        return inputFrozen;
    }

    public void setInputFrozen(boolean frozen) {
        this.inputFrozen = frozen;
    }

    public TickTask getPendingCrash() {
        return pendingCrash;
    }

    public void setPendingCrash(TickTask task) {
        this.pendingCrash = task;
    }

    /**
     * Each positive counter drops by one per call and stays at zero once it gets there; for
     * example, signCooldown 2 becomes 1, then 0, then remains 0. The two null cooldowns tick here
     * too, even though they are never saved.
     */
    public void tickCooldowns() {
        if (signCooldown > 0) {
            signCooldown--;
        }
        if (voidTransitionCooldown > 0) {
            voidTransitionCooldown--;
        }
        tickSandboxMessageCooldown();
        if (nullWarningCooldown > 0) {
            nullWarningCooldown--;
        }
        if (nullCrashCooldown > 0) {
            nullCrashCooldown--;
        }
    }

    /**
     * Uses <= so that a negative value read back by load still allows a transition.
     */
    public boolean canVoidTransition() {
        return voidTransitionCooldown <= 0;
    }

    /**
     * Resets the countdown to the full constant, even when a cooldown is already running.
     */
    public void armVoidTransitionCooldown() {
        this.voidTransitionCooldown = CorruptionConstants.VOID_TRANSITION_COOLDOWN;
    }

    /**
     * Distance-based approach intensity towards the assigned sector.
     *
     * @param playerX player X
     * @param playerZ player Z
     * @return intensity in [0,1], 0 beyond 128 blocks or without a sector
     */
    public float approachIntensity(double playerX, double playerZ) {
        // Without a sector the result is 0, whatever the position.
        if (!hasSector) {
            return 0f;
        }
        double dx = playerX - sectorX;
        double dz = playerZ - sectorZ;
        // Uses horizontal distance only; the player's height plays no part.
        double dist = Math.sqrt((dx * dx) + (dz * dz));
        if (dist > CorruptionConstants.APPROACH_MAX_RADIUS) {
            return 0f;
        }

        // Falls off linearly from 1 at the sector to 0 at the radius R. For example, a player at
        // R/4 gets 1 - 0.25 = 0.75, and a player exactly at R gets 0.
        return (float) (1.0 - (dist / CorruptionConstants.APPROACH_MAX_RADIUS));
    }

    /**
     * Copies every saved field but leaves this instance's transient clock, input freeze, pending
     * crash and null cooldowns unchanged.
     */
    public void copyFrom(CorruptionState other) {
        this.sectorX = other.sectorX;
        this.sectorZ = other.sectorZ;
        this.hasSector = other.hasSector;
        this.breachOpened = other.breachOpened;
        this.signCooldown = other.signCooldown;
        this.voidTransitionCooldown = other.voidTransitionCooldown;
        this.layer1Initialized = other.layer1Initialized;
        this.layer2Initialized = other.layer2Initialized;
        this.mainframeInitialized = other.mainframeInitialized;
        this.corruptionWallCleared = other.corruptionWallCleared;
        this.inLockRoom = other.inLockRoom;
        this.terminalOverrideActive = other.terminalOverrideActive;
        this.sandboxMessageCooldown = other.sandboxMessageCooldown;
        this.mainframeOriginX = other.mainframeOriginX;
        this.mainframeOriginY = other.mainframeOriginY;
        this.mainframeOriginZ = other.mainframeOriginZ;
        this.hasMainframeOrigin = other.hasMainframeOrigin;
    }

    /**
     * Writes exactly the fields that load reads back, one key per field.
     */
    public CompoundTag save(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putInt(TAG_SECTOR_X, sectorX);
        tag.putInt(TAG_SECTOR_Z, sectorZ);
        tag.putBoolean(TAG_HAS_SECTOR, hasSector);
        tag.putBoolean(TAG_BREACH_OPEN, breachOpened);
        tag.putInt(TAG_SIGN_COOLDOWN, signCooldown);
        tag.putInt(TAG_VOID_COOLDOWN, voidTransitionCooldown);
        tag.putBoolean(TAG_LAYER1_INIT, layer1Initialized);
        tag.putBoolean(TAG_LAYER2_INIT, layer2Initialized);
        tag.putBoolean(TAG_MAINFRAME_INIT, mainframeInitialized);
        tag.putBoolean(TAG_WALL_CLEARED, corruptionWallCleared);
        tag.putBoolean(TAG_LOCK_ROOM, inLockRoom);
        tag.putBoolean(TAG_TERMINAL_OVERRIDE, terminalOverrideActive);
        tag.putInt(TAG_SANDBOX_MSG, sandboxMessageCooldown);
        tag.putInt(TAG_MAINFRAME_ORIGIN_X, mainframeOriginX);
        tag.putInt(TAG_MAINFRAME_ORIGIN_Y, mainframeOriginY);
        tag.putInt(TAG_MAINFRAME_ORIGIN_Z, mainframeOriginZ);
        tag.putBoolean(TAG_HAS_MAINFRAME_ORIGIN, hasMainframeOrigin);
        return tag;
    }

    /**
     * Replaces every saved field. A missing key yields CompoundTag's default of 0 or false, except
     * for origin Y below.
     */
    public void load(HolderLookup.Provider provider, CompoundTag tag) {
        this.sectorX = tag.getInt(TAG_SECTOR_X);
        this.sectorZ = tag.getInt(TAG_SECTOR_Z);
        this.hasSector = tag.getBoolean(TAG_HAS_SECTOR);
        this.breachOpened = tag.getBoolean(TAG_BREACH_OPEN);
        this.signCooldown = tag.getInt(TAG_SIGN_COOLDOWN);
        this.voidTransitionCooldown = tag.getInt(TAG_VOID_COOLDOWN);
        this.layer1Initialized = tag.getBoolean(TAG_LAYER1_INIT);
        this.layer2Initialized = tag.getBoolean(TAG_LAYER2_INIT);
        this.mainframeInitialized = tag.getBoolean(TAG_MAINFRAME_INIT);
        this.corruptionWallCleared = tag.getBoolean(TAG_WALL_CLEARED);
        this.inLockRoom = tag.getBoolean(TAG_LOCK_ROOM);
        this.terminalOverrideActive = tag.getBoolean(TAG_TERMINAL_OVERRIDE);
        this.sandboxMessageCooldown = tag.getInt(TAG_SANDBOX_MSG);
        this.mainframeOriginX = tag.getInt(TAG_MAINFRAME_ORIGIN_X);
        // When the Y key is absent, the Y falls back to a spawn-derived value instead of 0, while
        // X and Z still default to 0.
        this.mainframeOriginY = tag.contains(TAG_MAINFRAME_ORIGIN_Y)
                ? tag.getInt(TAG_MAINFRAME_ORIGIN_Y)
                : CorruptionConstants.mainframeOriginYForSpawn();
        this.mainframeOriginZ = tag.getInt(TAG_MAINFRAME_ORIGIN_Z);
        this.hasMainframeOrigin = tag.getBoolean(TAG_HAS_MAINFRAME_ORIGIN);
    }
}
