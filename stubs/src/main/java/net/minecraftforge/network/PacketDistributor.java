// Stand-in for Forge's PacketDistributor: where a message goes (one player, or the server).
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public static final PlayerTarget PLAYER = new PlayerTarget();
    public static final ServerTarget SERVER = new ServerTarget();

    private PacketDistributor() {
    }

    /** The player the message is for or from: the receiver of a clientbound message, or null for the server. */
    public record PacketTarget(NetworkDirection direction, ServerPlayer player) {
    }

    public static final class PlayerTarget {
        public PacketTarget with(ServerPlayer player) {
            return new PacketTarget(NetworkDirection.PLAY_TO_CLIENT, player);
        }
    }

    public static final class ServerTarget {
        public PacketTarget noArg() {
            return new PacketTarget(NetworkDirection.PLAY_TO_SERVER, null);
        }
    }
}
