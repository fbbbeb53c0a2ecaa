// Stand-in for Firebase's event subscriber, as AppMeasurementConnector subscribes to it.
package events;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class EventSubscriber {
    /** An event carrying one payload. */
    public interface Event<T> {
        T getPayload();
    }

    public interface EventHandler<T> {
        void handle(Event<T> event);
    }

    /** Handlers by payload type, each with the executor it runs on. */
    private final Map<Class<?>, Map<EventHandler<?>, Executor>> handlers = new HashMap<>();

    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        handlers.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(handler, executor);
    }
}
