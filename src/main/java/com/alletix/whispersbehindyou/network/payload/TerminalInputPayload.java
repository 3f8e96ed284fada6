/*
 * Carries one command string as UTF-8, sent as a VarInt byte length followed by the bytes. The
 * codec rejects strings longer than its fixed limit.
 */
package com.alletix.whispersbehindyou.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record TerminalInputPayload(String command) {
    public static final StreamCodec<RegistryFriendlyByteBuf, TerminalInputPayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.STRING_UTF8, TerminalInputPayload::command, TerminalInputPayload::new);
}
