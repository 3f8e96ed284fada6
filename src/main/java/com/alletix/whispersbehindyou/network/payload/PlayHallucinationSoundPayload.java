/*
 * Carries a sound type and a world position. The codec writes them in the order type, x, y, z, and
 * reads them back in that order.
 */
package com.alletix.whispersbehindyou.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The sound type is a raw byte, so only values from -128 to 127 can travel; each coordinate keeps
 * full double precision.
 */
public record PlayHallucinationSoundPayload(byte soundType, double x, double y, double z) {
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayHallucinationSoundPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BYTE,    PlayHallucinationSoundPayload::soundType,
                    ByteBufCodecs.DOUBLE,  PlayHallucinationSoundPayload::x,
                    ByteBufCodecs.DOUBLE,  PlayHallucinationSoundPayload::y,
                    ByteBufCodecs.DOUBLE,  PlayHallucinationSoundPayload::z,
                    PlayHallucinationSoundPayload::new
            );
}
