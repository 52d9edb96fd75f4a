// Stand-in for Architectury's LifecycleEvent (only SETUP: common setup).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

public interface LifecycleEvent {
    Event<Runnable> SETUP = EventFactory.createLoop(Runnable.class);
}
