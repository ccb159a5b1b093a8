// Stand-in for NeoForge 21.1's event bus (not NeoForge's code): the game cannot be fetched here.
package net.neoforged.bus;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Subscriber(EventPriority priority, Class<?> type, Consumer<Event> handler) { }

    private final List<Subscriber> subscribers = new ArrayList<>();

    @Override
    public void register(Object target) {
        // Unlike NeoForge, which also takes an instance and subscribes its non-static methods,
        // this stub casts the target to Class and subscribes only static methods.
        for (Method method : ((Class<?>) target).getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) continue;
            method.setAccessible(true);
            add(subscribe.priority(), method.getParameterTypes()[0], event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Listener<T> listener) {
        try {
            Method writeReplace = listener.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            String signature = ((SerializedLambda) writeReplace.invoke(listener)).getInstantiatedMethodType();
            String typeName = signature.substring(2, signature.indexOf(';')).replace('/', '.');
            Class<?> type = Class.forName(typeName, false, listener.getClass().getClassLoader());
            add(EventPriority.NORMAL, type, event -> listener.accept((T) event));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read the event type of " + listener, e);
        }
    }

    private void add(EventPriority priority, Class<?> type, Consumer<Event> handler) {
        subscribers.add(new Subscriber(priority, type, handler));
        subscribers.sort(Comparator.comparing(Subscriber::priority));
    }

    @Override
    public <T extends Event> T post(T event) {
        // Each matching subscriber runs even once the event is canceled, whereas NeoForge skips
        // canceled events for listeners not set to receive them.
        for (Subscriber subscriber : List.copyOf(subscribers)) {
            if (subscriber.type().isInstance(event)) subscriber.handler().accept(event);
        }
        return event;
    }
}
