// Stand-in for Forge's SimpleChannel: messages registered by class; send encodes a message with its
// codec, decodes it and hands it to the consumer on the other side (the one local connection).
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    private final ResourceLocation name;
    private final int protocolVersion;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();
    private boolean built;

    SimpleChannel(ResourceLocation name, int protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    public SimpleChannel build() {
        built = true;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void send(Object message, PacketDistributor.PacketTarget target) {
        if (!built) {
            throw new IllegalStateException("Channel " + name + " (protocol " + protocolVersion + ") was never built");
        }
        Message<Object> registered = (Message<Object>) messages.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        if (registered.direction != target.direction()) {
            throw new IllegalArgumentException("Message " + message.getClass().getSimpleName() + " is "
                    + registered.direction + " but was sent " + target.direction());
        }
        // Nothing crosses a network: the message is encoded and decoded in place, and its consumer
        // runs at once on the calling thread, whereas Forge sends it through the target's
        // connection. For a serverbound message, the sender is taken to be the current server's
        // first player.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registered.codec.encode(buffer, message);
        Object decoded = registered.codec.decode(buffer);
        ServerPlayer sender = target.direction() == NetworkDirection.PLAY_TO_SERVER
                ? ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().getFirst()
                : null;
        CustomPayloadEvent.Context context = new CustomPayloadEvent.Context(sender);
        registered.consumer.accept(decoded, context);
    }

    private record Message<M>(NetworkDirection direction, StreamCodec<RegistryFriendlyByteBuf, M> codec,
            BiConsumer<M, CustomPayloadEvent.Context> consumer) {
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private StreamCodec<RegistryFriendlyByteBuf, M> codec;
        private BiConsumer<M, CustomPayloadEvent.Context> consumer;

        private MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> codec(StreamCodec<RegistryFriendlyByteBuf, M> codec) {
            this.codec = codec;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (messages.containsKey(type)) {
                throw new IllegalStateException("Message " + type.getName() + " registered twice (id " + id + ")");
            }
            messages.put(type, new Message<>(direction, codec, consumer));
        }
    }
}
