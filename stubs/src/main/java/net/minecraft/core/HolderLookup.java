// Stand-in for Minecraft's registry lookups.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.*;

import net.minecraft.resources.*;

public interface HolderLookup {
    interface RegistryLookup<T> {
        Holder.Reference<T> getOrThrow(ResourceKey<T> key);
    }

    class Provider {
        private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

        public Provider(Registry<?>... registries) { for (Registry<?> r : registries) this.registries.put(r.key(), r); }

        @SuppressWarnings("unchecked")
        public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            Registry<?> registry = registries.get(key);
            if (registry == null) throw new IllegalStateException("Missing registry: " + key);
            return (Registry<T>) registry;
        }

        /**
         * The ops argument is ignored and a JSON context is always built, unlike Minecraft, which
         * wraps the given ops.
         */
        public RegistryOps<JsonElement> createSerializationContext(JsonOps ops) { return new RegistryOps<>(this); }
    }
}
