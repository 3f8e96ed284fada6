/*
 * Carries an hour and a minute as two VarInts, hour first. The codec checks no range, so any int
 * values pass through unchanged.
 */
package com.alletix.whispersbehindyou.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record PlayerClockPayload(int hour, int minute) {
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerClockPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, PlayerClockPayload::hour,
                    ByteBufCodecs.VAR_INT, PlayerClockPayload::minute,
                    PlayerClockPayload::new
            );
}
