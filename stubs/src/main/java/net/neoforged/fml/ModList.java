// Stand-in for NeoForge's list of loaded mods.
package net.neoforged.fml;

import java.util.*;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    /**
     * Knows only these ids and added ones; NeoForge's list has no add.
     */
    private final Set<String> loaded = new HashSet<>(Set.of("minecraft", "neoforge"));

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    public void add(String modId) { loaded.add(modId); }
}
