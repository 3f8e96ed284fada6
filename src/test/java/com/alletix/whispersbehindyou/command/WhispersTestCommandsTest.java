/*
 * Registers WhispersTestCommands on a new CommandDispatcher and runs it from a source with no
 * player. It runs first at permission level 1 and then at level 2.
 */
package com.alletix.whispersbehindyou.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

/** The tree as the server registers it, run from a source without a player. */
class WhispersTestCommandsTest {
    @Test
    void bothRootsNeedPermissionLevelTwo() throws CommandSyntaxException {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        WhispersTestCommands.register(dispatcher);
        CommandSourceStack source = new CommandSourceStack(null, null, null, 1);
        // At level 1 the whispers root is not usable, so parsing fails as an unknown command
        // rather than as a permission error.
        assertEquals("Unknown command", assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("whispers help", source)).getRawMessage().getString());
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("wby help", source));
        assertEquals(1, dispatcher.execute("wby help", source.withPermission(2)));
        // Level 2 reaches the status command, which then fails because the source has no player.
        assertEquals("A player is required to run this command here", assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("whispers status", source.withPermission(2))).getRawMessage().getString());
    }
}
