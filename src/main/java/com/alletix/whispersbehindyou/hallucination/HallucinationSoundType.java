/*
 * Byte codes naming hallucination sounds, passed as plain values, such as WATCHER_VANISH, into
 * ModNetwork.playHallucinationSound.
 */
package com.alletix.whispersbehindyou.hallucination;

public final class HallucinationSoundType {
    public static final byte CREEPER_HISS = 0;
    public static final byte FOOTSTEP_DISTANT = 1;
    public static final byte WHISPER_BEHIND = 2;
    public static final byte WATCHER_VANISH = 3;

    private HallucinationSoundType() {
    }
}
