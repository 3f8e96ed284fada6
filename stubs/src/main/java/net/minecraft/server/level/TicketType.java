// Stand-in for Minecraft's TicketType: why a chunk is held loaded.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public record TicketType<T>(String name) {
    public static final TicketType<BlockPos> PORTAL = new TicketType<>("portal");
}
