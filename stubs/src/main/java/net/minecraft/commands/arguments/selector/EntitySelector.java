// Stand-in for Minecraft's EntitySelector: picks one player by name, @s (the source) or @p (the nearest).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(Component.literal("No player was found"));
    private final String target;

    public EntitySelector(String target) {
        this.target = target;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer found = switch (target) {
            case "@s" -> source.getPlayer();
            // Without a source entity, any player in any level may win; Minecraft picks the player
            // nearest the source's position, in its level.
            case "@p" -> source.getServer().getPlayerList().getPlayers().stream()
                    .filter(p -> source.getEntity() == null || p.level() == source.getLevel())
                    .min(java.util.Comparator.comparingDouble(p -> source.getEntity() == null ? 0 : p.distanceToSqr(source.getEntity())))
                    .orElse(null);
            default -> source.getServer().getPlayerList().getPlayerByName(target);
        };
        if (found == null) {
            throw NO_PLAYERS_FOUND.create();
        }
        return found;
    }
}
