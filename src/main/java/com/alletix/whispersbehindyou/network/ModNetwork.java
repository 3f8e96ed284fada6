/*
 * Sets up the mod's SimpleChannel and routes its messages. register adds eight server-to-client
 * payloads that drive client-side effects, and two client-to-server payloads that feed terminal
 * commands and clock readings into a player's sanity capability. The static helpers each build one
 * payload and address it to a single player, and most of them skip players without a connection.
 * The messages exist on the channel only after register has run.
 */
package com.alletix.whispersbehindyou.network;

import com.alletix.whispersbehindyou.client.ClientCorruptionEffects;
import com.alletix.whispersbehindyou.client.ClientCyberHorrorHandler;
import com.alletix.whispersbehindyou.client.ClientHallucinationSounds;
import com.alletix.whispersbehindyou.client.ClientSanityHandler;
import com.alletix.whispersbehindyou.corruption.CorruptionState;
import com.alletix.whispersbehindyou.corruption.phase4.TerminalPasswordHandler;
import com.alletix.whispersbehindyou.network.payload.FakeCrashPayload;
import com.alletix.whispersbehindyou.network.payload.GlitchOverlayPayload;
import com.alletix.whispersbehindyou.network.payload.OpenTerminalPayload;
import com.alletix.whispersbehindyou.network.payload.PlayHallucinationSoundPayload;
import com.alletix.whispersbehindyou.network.payload.PlayerClockPayload;
import com.alletix.whispersbehindyou.network.payload.ReverseSoundPayload;
import com.alletix.whispersbehindyou.network.payload.SyncCorruptionPayload;
import com.alletix.whispersbehindyou.network.payload.SyncSanityPayload;
import com.alletix.whispersbehindyou.network.payload.TerminalInputPayload;
import com.alletix.whispersbehindyou.network.payload.TerminalResponsePayload;
import com.alletix.whispersbehindyou.sanity.ISanity;
import com.alletix.whispersbehindyou.sanity.SanityCapability;
import com.alletix.whispersbehindyou.sanity.SanityImpl;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public final class ModNetwork {

    /**
     * Channel name under the mod's namespace. Both sides must use the same id for messages to
     * reach these handlers.
     */
    public static final ResourceLocation CHANNEL_ID =
        ResourceLocation.fromNamespaceAndPath("whispers_behind_you", "main");

    /**
     * Version number attached to the channel for the connection-time compatibility check between
     * client and server.
     */
    private static final int PROTOCOL_VERSION = 5;
    
    public static final SimpleChannel CHANNEL = ChannelBuilder.named(CHANNEL_ID)
        .networkProtocolVersion(PROTOCOL_VERSION)
        .simpleChannel();

    /**
     * Next message id handed out by nextId. It starts at 0 and advances only while register runs.
     */
    private static int packetIndex = 0;

    private ModNetwork() {}

    /**
     * Ids follow the order of these messageBuilder calls, from SyncSanityPayload at 0 to
     * PlayerClockPayload at 9. Both sides must therefore register the same messages in the same
     * order, and inserting or moving one shifts every later id.
     */
    public static void register() {
        CHANNEL.messageBuilder(SyncSanityPayload.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .codec(SyncSanityPayload.STREAM_CODEC)
            .consumerMainThread((msg, ctx) -> {
                // The nested supplier means the client handler class is referenced only on the
                // physical client, so a dedicated server never loads client-only code through this
                // path.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientSanityHandler.applySync(msg.stage(), msg.darknessTicks(), msg.inDarkness()));
                // Marks the message as processed once the client work has been dispatched.
                ctx.setPacketHandled(true);
            })
            .add();

        CHANNEL.messageBuilder(PlayHallucinationSoundPayload.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .codec(PlayHallucinationSoundPayload.STREAM_CODEC)
            .consumerMainThread((msg, ctx) -> {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientHallucinationSounds.play(
                        msg.soundType(), msg.x(), msg.y(), msg.z()));
                ctx.setPacketHandled(true);
            })
            .add();

        CHANNEL.messageBuilder(GlitchOverlayPayload.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .codec(GlitchOverlayPayload.STREAM_CODEC)
            .consumerMainThread((msg, ctx) -> {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientCorruptionEffects.triggerGlitch(msg.durationTicks()));
                ctx.setPacketHandled(true);
            })
            .add();

        CHANNEL.messageBuilder(SyncCorruptionPayload.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .codec(SyncCorruptionPayload.STREAM_CODEC)
            .consumerMainThread((msg, ctx) -> {
                // Passes the whole payload, so the client handler reads the sector, breach and
                // approach fields itself.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientCyberHorrorHandler.applyCorruptionSync(msg));
                ctx.setPacketHandled(true);
            })
            .add();

        CHANNEL.messageBuilder(FakeCrashPayload.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .codec(FakeCrashPayload.STREAM_CODEC)
            .consumerMainThread((msg, ctx) -> {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientCyberHorrorHandler.triggerFakeCrash(
                        msg.ticks(), msg.searchMode()));
                ctx.setPacketHandled(true);
            })
            .add();

        CHANNEL.messageBuilder(OpenTerminalPayload.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .codec(OpenTerminalPayload.STREAM_CODEC)
            .consumerMainThread((msg, ctx) -> {
                // The payload has no fields, so its arrival alone opens the terminal.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientCyberHorrorHandler.openTerminal());
                ctx.setPacketHandled(true);
            })
            .add();

        CHANNEL.messageBuilder(TerminalResponsePayload.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .codec(TerminalResponsePayload.STREAM_CODEC)
            .consumerMainThread((msg, ctx) -> {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientCyberHorrorHandler.appendTerminalOutput(
                        msg.message()));
                ctx.setPacketHandled(true);
            })
            .add();

        CHANNEL.messageBuilder(ReverseSoundPayload.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .codec(ReverseSoundPayload.STREAM_CODEC)
            .consumerMainThread((msg, ctx) -> {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ClientCyberHorrorHandler.playReverseSound(
                        msg.x(), msg.y(), msg.z()));
                ctx.setPacketHandled(true);
            })
            .add();

        // Client-to-server messages start here, and their handlers act on the sending player's
        // server-side capability.
        CHANNEL.messageBuilder(TerminalInputPayload.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
            .codec(TerminalInputPayload.STREAM_CODEC)
            .consumerMainThread((msg, ctx) -> {
                // The lookup and handling run inside the queued task on the server thread, after
                // the sender has been resolved there.
                ctx.enqueueWork(() -> {
                    ServerPlayer sender = ctx.getSender();
                    // A null sender means the message is not tied to a player, and it is dropped.
                    if (sender != null) {
                        sender.getCapability(SanityCapability.SANITY).ifPresent(cap -> {
                            // Only the SanityImpl implementation is handled. A missing capability
                            // or any other ISanity implementation makes the message a no-op.
                            if (cap instanceof SanityImpl impl) {
                                TerminalPasswordHandler.processInput(
                                    sender, impl, msg.command());
                            }
                        });
                    }
                });
                ctx.setPacketHandled(true);
            })
            .add();

        CHANNEL.messageBuilder(PlayerClockPayload.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
            .codec(PlayerClockPayload.STREAM_CODEC)
            .consumerMainThread((msg, ctx) -> {
                ctx.enqueueWork(() -> {
                    ServerPlayer sender = ctx.getSender();
                    if (sender != null) {
                        sender.getCapability(SanityCapability.SANITY).ifPresent(cap -> {
                            if (cap instanceof SanityImpl impl) {
                                // Stores the hour and minute as the client reported them. No range
                                // check is applied here.
                                impl.getCorruptionState().updateClientClock(msg.hour(), msg.minute());
                            }
                        });
                    }
                });
                ctx.setPacketHandled(true);
            })
            .add();

        // Must follow every add call so the channel is built with all ten messages in place.
        CHANNEL.build();
    }

    /**
     * Convenience overload that reads the stage and darkness ticks from the capability before
     * sending.
     */
    public static void syncSanity(ServerPlayer player, ISanity sanity, boolean inDarkness) {
        syncSanity(player, sanity.getSanityStage(), sanity.getDarknessTicks(), inDarkness);
    }

    public static void syncSanity(ServerPlayer player, int stage, int darknessTicks, boolean inDarkness) {
        // A null connection means the player cannot receive packets, so each guarded helper
        // returns without sending anything.
        if (player.connection == null) {
            return;
        }
        CHANNEL.send(
            new SyncSanityPayload(stage, darknessTicks, inDarkness),
            PacketDistributor.PLAYER.with(player)
        );
    }

    /**
     * Sends the sector coordinates, whether a sector exists and whether the breach is open, along
     * with the caller's approach intensity.
     */
    public static void syncCorruption(ServerPlayer player, CorruptionState corruption,
                                      float approachIntensity) {
        if (player.connection == null) {
            return;
        }
        CHANNEL.send(
            new SyncCorruptionPayload(
                corruption.getSectorX(),
                corruption.getSectorZ(),
                corruption.hasSector(),
                corruption.isBreachOpened(),
                approachIntensity
            ),
            PacketDistributor.PLAYER.with(player)
        );
    }

    public static void playHallucinationSound(ServerPlayer player, byte soundType, double x, double y, double z) {
        if (player.connection == null) {
            return;
        }
        CHANNEL.send(
            new PlayHallucinationSoundPayload(soundType, x, y, z),
            PacketDistributor.PLAYER.with(player)
        );
    }

    public static void triggerGlitchOverlay(ServerPlayer player, int durationTicks) {
        if (player.connection == null) {
            return;
        }
        CHANNEL.send(
            new GlitchOverlayPayload(durationTicks),
            PacketDistributor.PLAYER.with(player)
        );
    }

    /**
     * searchMode travels unchanged to the client's fake-crash handler together with the tick
     * count.
     */
    public static void triggerFakeCrash(ServerPlayer player, int ticks, boolean searchMode) {
        if (player.connection == null) {
            return;
        }
        CHANNEL.send(
            new FakeCrashPayload(ticks, searchMode),
            PacketDistributor.PLAYER.with(player)
        );
    }

    public static void openSkylineTerminal(ServerPlayer player) {
        if (player.connection == null) {
            return;
        }
        CHANNEL.send(new OpenTerminalPayload(), PacketDistributor.PLAYER.with(player));
    }

    /**
     * The message text is appended to the client's terminal output.
     */
    public static void terminalResponse(ServerPlayer player, String message) {
        if (player.connection == null) {
            return;
        }
        CHANNEL.send(new TerminalResponsePayload(message), PacketDistributor.PLAYER.with(player));
    }

    /**
     * Targets PacketDistributor.SERVER, so this is called from the client side, and the message
     * goes to the server rather than to the given player.
     */
    public static void sendTerminalInput(ServerPlayer player, String command) {
        CHANNEL.send(new TerminalInputPayload(command), PacketDistributor.SERVER.noArg());
    }

    /**
     * Sends only a position; the client chooses and plays the reversed sound at those coordinates.
     */
    public static void playReverseDistortedSound(ServerPlayer player, double x, double y, double z) {
        if (player.connection == null) {
            return;
        }
        CHANNEL.send(new ReverseSoundPayload(x, y, z), PacketDistributor.PLAYER.with(player));
    }

    /**
     * Post-increment returns the current value and then advances it, so the first call yields 0.
     */
    private static int nextId() {
        return packetIndex++;
    }
}
