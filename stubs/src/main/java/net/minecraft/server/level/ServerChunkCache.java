// Stand-in for Minecraft's ServerChunkCache: every chunk of a stand-in level is always loaded, so a
// ticket that would hold one loaded changes nothing.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T key) {
    }
}
