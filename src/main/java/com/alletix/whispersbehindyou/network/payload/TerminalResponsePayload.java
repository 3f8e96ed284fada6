/*
 * Carries one message string in the same length-prefixed UTF-8 format and under the same limit as
 * the command payload, so both directions share one string encoding.
 */
package com.alletix.whispersbehindyou.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record TerminalResponsePayload(String message) {
    public static final StreamCodec<RegistryFriendlyByteBuf, TerminalResponsePayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, TerminalResponsePayload::message, TerminalResponsePayload::new);
}
