/*
 * Carries only a world position, written as three doubles in x, y, z order so full precision
 * survives the trip. Unlike the hallucination-sound payload, it sends no sound type.
 */
package com.alletix.whispersbehindyou.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record ReverseSoundPayload(double x, double y, double z) {
    public static final StreamCodec<RegistryFriendlyByteBuf, ReverseSoundPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, ReverseSoundPayload::x,
                    ByteBufCodecs.DOUBLE, ReverseSoundPayload::y,
                    ByteBufCodecs.DOUBLE, ReverseSoundPayload::z,
                    ReverseSoundPayload::new
            );
}
