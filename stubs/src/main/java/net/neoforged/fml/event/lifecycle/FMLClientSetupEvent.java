// Stand-in for NeoForge's FMLClientSetupEvent: work queued here runs on the main thread after
// the parallel setup.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        work.add(task);
        // This future is already done before the task runs, unlike NeoForge's.
        return CompletableFuture.completedFuture(null);
    }

    /** Run by the loader once the event has been posted. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
    }
}
