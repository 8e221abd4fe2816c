// Stand-in for NeoForge's event collecting the datapack reload listeners.
package net.neoforged.neoforge.event;

import java.util.*;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.neoforged.bus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final List<SimpleJsonResourceReloadListener> listeners = new ArrayList<>();
    private final HolderLookup.Provider registryAccess;

    public AddReloadListenerEvent(HolderLookup.Provider registryAccess) { this.registryAccess = registryAccess; }

    /**
     * Accepts only JSON listeners; NeoForge's takes any PreparableReloadListener.
     */
    public void addListener(SimpleJsonResourceReloadListener listener) { listeners.add(listener); }

    public List<SimpleJsonResourceReloadListener> getListeners() { return listeners; }

    public HolderLookup.Provider getRegistryAccess() { return registryAccess; }
}
