// Stand-in for Fabric API's event: callbacks are kept in order, and the invoker calls them all.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> callbacks = new ArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        invoker = invokerFactory.apply(callbacks);
    }

    public T invoker() {
        return invoker;
    }

    public void register(T callback) {
        callbacks.add(callback);
    }
}
