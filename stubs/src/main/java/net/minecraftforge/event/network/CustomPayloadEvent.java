// Stand-in for Forge's CustomPayloadEvent: only its Context, handed to a message's consumer.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

public class CustomPayloadEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** Messages are handled as they arrive, so nothing waits on this mark. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
