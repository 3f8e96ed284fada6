// Stand-in for Forge's TickEvent: the per-tick events of the client and of each player.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    public enum Phase {
        START, END
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        protected PlayerTickEvent(Phase phase, Player player) {
            super(phase);
            this.player = player;
        }

        public static class Post extends PlayerTickEvent {
            public Post(Player player) {
                super(Phase.END, player);
            }
        }
    }
}
