// Stand-in for Minecraft's ServerPlayer: the server's player; what it is told reaches the client's
// screen as [chat], [actionbar], [effect] and [death] lines.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, serverLevel(), server, permissionLevel);
    }

    @Override
    public void sendSystemMessage(Component message) {
        Main.print("[chat] " + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Main.print((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    @Override
    public boolean addEffect(MobEffectInstance effect) {
        if (!hasEffect(effect.getEffect())) {
            Main.print("[effect] " + effect);
        }
        return super.addEffect(effect);
    }

    @Override
    protected void die(DamageSource source) {
        // Minecraft's player death also broadcasts a death message and drops items; this stub only
        // prints a line, and health stays at zero.
        Main.print("[death] " + getGameProfile().getName() + " died (" + source + ")");
    }
}
