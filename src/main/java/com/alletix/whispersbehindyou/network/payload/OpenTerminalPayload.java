/*
 * Carries no data. The unit codec writes nothing, and every decode returns the same shared
 * instance.
 */
package com.alletix.whispersbehindyou.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record OpenTerminalPayload() {
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenTerminalPayload> STREAM_CODEC = StreamCodec.unit(new OpenTerminalPayload());
}
