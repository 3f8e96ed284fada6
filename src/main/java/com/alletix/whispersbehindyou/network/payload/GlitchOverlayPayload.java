/*
 * Carries a single duration in ticks as a VarInt, so values from 0 to 127 take one byte. The
 * decoded value goes straight into the record constructor.
 */
package com.alletix.whispersbehindyou.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record GlitchOverlayPayload(int durationTicks) {
    public static final StreamCodec<RegistryFriendlyByteBuf, GlitchOverlayPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    GlitchOverlayPayload::durationTicks,
                    GlitchOverlayPayload::new
            );
}
