// Stand-in for Minecraft's ClientLevel: the client's view of the server level the player is in.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(storageOf(serverLevel), true);
        this.serverLevel = serverLevel;
    }

    /** The server level this is a view of. */
    public ServerLevel serverLevel() {
        return serverLevel;
    }

    @Override
    public List<LocalPlayer> players() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? List.of() : List.of(player);
    }
}
