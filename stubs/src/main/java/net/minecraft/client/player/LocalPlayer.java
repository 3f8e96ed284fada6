// Stand-in for Minecraft's LocalPlayer: the client's player, copying the server player each tick.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, ServerPlayer source) {
        super(level, source.getGameProfile());
        copyFrom(source);
    }

    /** Takes the server player's position, rotation, motion and age. */
    public void copyFrom(ServerPlayer source) {
        moveTo(source.getX(), source.getY(), source.getZ(), source.getYRot(), source.getXRot());
        setDeltaMovement(source.getDeltaMovement());
        tickCount = source.tickCount;
    }
}
