// Stand-in for Forge's IEventBus: listeners by event type, called in registration order.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);

    boolean post(Event event);
}
