/*
 * Stores one player's sanity: darkness ticks, a clamped stage, an owned corruption state and the
 * last seen darkness flag. Setters keep ticks at or above zero and the stage within 0 to 3.
 * copyFrom carries ticks, stage and corruption between instances. The NBT methods write ticks,
 * stage and a nested corruption tag, and read them back.
 */
package com.alletix.whispersbehindyou.sanity;

import com.alletix.whispersbehindyou.corruption.CorruptionState;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public class SanityImpl implements ISanity {

    private static final String TAG_DARKNESS_TICKS = "DarknessTicks";
    private static final String TAG_SANITY_STAGE = "SanityStage";
    private static final String TAG_CORRUPTION = "Corruption";

    private int darknessTicks;
    private int sanityStage;
    /**
     * Final and owned by this instance: copyFrom and load change its contents in place instead of
     * replacing it.
     */
    private final CorruptionState corruptionState = new CorruptionState();
    /** Last observed darkness state (used to sync on transitions). */
    private transient boolean lastInDarkness;

    @Override
    public int getDarknessTicks() {
        return darknessTicks;
    }

    @Override
    public void setDarknessTicks(int ticks) {
        // A negative value becomes 0, so recovery that would subtract below zero stops at 0.
        this.darknessTicks = Math.max(0, ticks);
    }

    @Override
    public int getSanityStage() {
        return sanityStage;
    }

    @Override
    public void setSanityStage(int stage) {
        // Out-of-range stages are clamped, so 5 is stored as 3 and -1 as 0.
        this.sanityStage = Math.clamp(stage, 0, SanityConstants.MAX_SANITY_STAGE);
    }

    public CorruptionState getCorruptionState() {
        return corruptionState;
    }

    @Override
    public void copyFrom(ISanity other) {
        setDarknessTicks(other.getDarknessTicks());
        setSanityStage(other.getSanityStage());
        // Corruption state is copied only from another SanityImpl; any other ISanity supplies just
        // ticks and stage.
        if (other instanceof SanityImpl otherImpl) {
            this.corruptionState.copyFrom(otherImpl.corruptionState);
        }
    }

    /** @return true if darkness transitioned (for network sync). */
    public boolean updateDarknessTransition(boolean inDarkness) {
        // Reports only edges. Starting from false, the inputs dark, dark, light return true,
        // false, true.
        if (inDarkness == this.lastInDarkness) {
            return false;
        }
        this.lastInDarkness = inDarkness;
        return true;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putInt(TAG_DARKNESS_TICKS, this.darknessTicks);
        tag.putInt(TAG_SANITY_STAGE, this.sanityStage);
        tag.put(TAG_CORRUPTION, this.corruptionState.save(provider));
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // getInt returns 0 for a missing key, so a tag without these entries resets ticks and
        // stage to 0. Ticks are stored as read, without the clamp that setDarknessTicks applies.
        this.darknessTicks = tag.getInt(TAG_DARKNESS_TICKS);
        this.sanityStage = Math.clamp(tag.getInt(TAG_SANITY_STAGE), 0, SanityConstants.MAX_SANITY_STAGE);
        // Without a corruption entry, the current corruption state is left as it was rather than
        // reset.
        if (tag.contains(TAG_CORRUPTION)) {
            this.corruptionState.load(provider,tag.getCompound(TAG_CORRUPTION));
        }
    }
}
