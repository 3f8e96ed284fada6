// Stand-in for Forge's BusBuilder: makes event buses. Listeners are the static @SubscribeEvent
// methods of a registered class or the instance ones of a registered object, by parameter type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class BusBuilder {
    private BusBuilder() {
    }

    public static BusBuilder builder() {
        return new BusBuilder();
    }

    public IEventBus build() {
        return new Bus();
    }

    private record Listener(Class<?> type, Consumer<Event> call) {
    }

    private static final class Bus implements IEventBus {
        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            boolean statics = target instanceof Class<?>;
            Class<?> type = statics ? (Class<?>) target : target.getClass();
            for (Method method : type.getDeclaredMethods()) {
                // An annotated method with the wrong parameter count is skipped silently here,
                // while Forge's bus rejects it with an exception; there are no priorities, so
                // listeners run in registration order.
                if (!method.isAnnotationPresent(SubscribeEvent.class)
                        || Modifier.isStatic(method.getModifiers()) != statics
                        || method.getParameterCount() != 1) {
                    continue;
                }
                method.setAccessible(true);
                Object receiver = statics ? null : target;
                listeners.add(new Listener(method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(receiver, event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }));
            }
        }

        @Override
        public boolean post(Event event) {
            for (Listener listener : List.copyOf(listeners)) {
                if (listener.type.isInstance(event) && !event.isCanceled()) {
                    listener.call.accept(event);
                }
            }
            return event.isCanceled();
        }
    }
}
