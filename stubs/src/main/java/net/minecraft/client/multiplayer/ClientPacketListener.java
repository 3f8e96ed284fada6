// Stand-in for Minecraft's ClientPacketListener: the client's connection and its player list.
package net.minecraft.client.multiplayer;

import java.util.Collection;

import net.minecraft.server.MinecraftServer;

public class ClientPacketListener {
    private final MinecraftServer server;

    public ClientPacketListener(MinecraftServer server) {
        this.server = server;
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return server.getPlayerList().getPlayers().stream().map(p -> new PlayerInfo(p.getGameProfile())).toList();
    }
}
