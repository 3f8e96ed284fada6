/*
 * Carries a tick count and a search-mode flag across the network. The codec writes ticks as a
 * VarInt and then the flag, and it decodes them in that same order.
 */
package com.alletix.whispersbehindyou.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record FakeCrashPayload(int ticks, boolean searchMode) {
    public static final StreamCodec<RegistryFriendlyByteBuf, FakeCrashPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, FakeCrashPayload::ticks,
                    ByteBufCodecs.BOOL, FakeCrashPayload::searchMode,
                    FakeCrashPayload::new
            );
}
