// Stand-in for Epic Fight's event hooks: registered handlers, each posted event passed to all.
package yesman.epicfight.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventHook<E> {
    private final List<Consumer<E>> handlers = new ArrayList<>();

    public void registerEvent(Consumer<E> handler) {
        handlers.add(handler);
    }

    public E post(E event) {
        handlers.forEach(handler -> handler.accept(event));
        return event;
    }

    public int handlerCount() {
        return handlers.size();
    }
}
