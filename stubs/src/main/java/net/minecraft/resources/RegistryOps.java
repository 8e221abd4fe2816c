// Stand-in for Minecraft's registry-aware serialization ops.
package net.minecraft.resources;

import net.minecraft.core.HolderLookup;

/**
 * Unlike the game's RegistryOps, it delegates to no other ops.
 */
public final class RegistryOps<T> {
    private final HolderLookup.Provider registries;

    public RegistryOps(HolderLookup.Provider registries) { this.registries = registries; }

    public HolderLookup.Provider registries() { return registries; }
}
