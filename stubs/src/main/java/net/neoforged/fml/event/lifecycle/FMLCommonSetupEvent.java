// Stand-in for NeoForge's common setup event; enqueued work runs after it on the main thread.
package net.neoforged.fml.event.lifecycle;

import java.util.*;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) { work.add(runnable); }

    public List<Runnable> getEnqueuedWork() { return work; }
}
