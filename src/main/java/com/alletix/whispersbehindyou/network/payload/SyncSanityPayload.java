/*
 * Carries a sanity stage, a darkness tick count and an in-darkness flag, written as two VarInts
 * and then a boolean. With VarInts, a stage such as 3 takes one byte and a darkness count of 6000
 * takes two.
 */
package com.alletix.whispersbehindyou.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record SyncSanityPayload(int stage, int darknessTicks, boolean inDarkness) {
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSanityPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    SyncSanityPayload::stage,
                    ByteBufCodecs.VAR_INT,
                    SyncSanityPayload::darknessTicks,
                    ByteBufCodecs.BOOL,
                    SyncSanityPayload::inDarkness,
                    SyncSanityPayload::new
            );
}
