/*
 * Carries a sector's X and Z coordinates, two flags and an approach intensity. These are encoded
 * in declaration order as two VarInts, two booleans and a float.
 */
package com.alletix.whispersbehindyou.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record SyncCorruptionPayload(
        int sectorX,
        int sectorZ,
        boolean hasSector,
        boolean breachOpened,
        float approachIntensity
) {
    /**
     * The sector coordinates are written whether or not hasSector is set, because the codec does
     * not tie them to that flag.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncCorruptionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SyncCorruptionPayload::sectorX,
                    ByteBufCodecs.VAR_INT, SyncCorruptionPayload::sectorZ,
                    ByteBufCodecs.BOOL, SyncCorruptionPayload::hasSector,
                    ByteBufCodecs.BOOL, SyncCorruptionPayload::breachOpened,
                    ByteBufCodecs.FLOAT, SyncCorruptionPayload::approachIntensity,
                    SyncCorruptionPayload::new
            );
}
