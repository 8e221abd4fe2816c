// Stand-in for Minecraft's holder-set codecs.
package net.minecraft.core;

import com.mojang.serialization.*;

import java.util.*;

import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;

public final class RegistryCodecs {
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> key) {
        return (ops, input) -> {
            Registry<E> registry = ops.registries().lookupOrThrow(key);
            if (input.isJsonPrimitive() && input.getAsString().startsWith("#")) {
                ResourceLocation tag = ResourceLocation.tryParse(input.getAsString().substring(1));
                if (tag == null) return DataResult.error(() -> "Invalid tag id: " + input);
                // The tag's members are copied at decode time here, so a later bindTags is not
                // seen; Minecraft returns a named holder set that follows the tag's later binding.
                return DataResult.success(new HolderSet<>(registry.getTag(TagKey.create(key, tag))));
            }
            List<Holder<E>> holders = new ArrayList<>();
            for (var e : input.isJsonArray() ? input.getAsJsonArray().asList() : List.of(input)) {
                ResourceLocation id = e.isJsonPrimitive() ? ResourceLocation.tryParse(e.getAsString()) : null;
                Holder<E> holder = id == null ? null : registry.getHolder(id);
                if (holder == null) return DataResult.error(() -> "Unknown registry element in " + key.location() + ": " + e);
                holders.add(holder);
            }
            return DataResult.success(new HolderSet<>(holders));
        };
    }
}
