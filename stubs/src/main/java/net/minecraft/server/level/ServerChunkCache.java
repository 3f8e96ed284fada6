// Stand-in for Minecraft's ServerChunkCache: the chunk tickets of a level and the blocks changed
// since they were last sent to the client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public record Ticket(TicketType<?> type, ChunkPos pos, int radius, Object key) {
    }

    private final List<Ticket> tickets = new ArrayList<>();
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T key) {
        tickets.add(new Ticket(type, pos, radius, key));
    }

    public void blockChanged(BlockPos pos) {
        changedBlocks.add(pos.immutable());
    }
}
