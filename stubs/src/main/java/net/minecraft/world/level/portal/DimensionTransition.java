// Stand-in for Minecraft's DimensionTransition: where an entity goes to in another level, and what
// runs once it is there.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

public record DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot,
        PostDimensionTransition postDimensionTransition) {
    public static final PostDimensionTransition PLACE_PORTAL_TICKET = entity -> ((ServerLevel) entity.level())
            .getChunkSource().addRegionTicket(TicketType.PORTAL, new ChunkPos(entity.blockPosition()), 3, entity.blockPosition());

    @FunctionalInterface
    public interface PostDimensionTransition {
        void onTransition(Entity entity);

        default PostDimensionTransition then(PostDimensionTransition next) {
            return entity -> {
                onTransition(entity);
                next.onTransition(entity);
            };
        }
    }
}
