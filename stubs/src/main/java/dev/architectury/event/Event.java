// Stand-in for Architectury's Event: registered listeners, called in order by the invoker.
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);
}
