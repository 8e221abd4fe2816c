// Stand-in for DataFixerUpper's map codec, decoding the fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import net.minecraft.resources.RegistryOps;

@FunctionalInterface
public interface MapCodec<A> {
    /**
     * Fields are read straight from a Gson object, unlike DataFixerUpper, which decodes through
     * MapLike.
     */
    DataResult<A> decode(RegistryOps<JsonElement> ops, JsonObject input);

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    default <B> MapCodec<B> decodeMap(Function<? super A, ? extends B> function) { return (ops, input) -> decode(ops, input).map(function); }

    default Codec<A> codec() {
        return (ops, input) -> input.isJsonObject() ? decode(ops, input.getAsJsonObject()) : DataResult.error(() -> "Not a map: " + input);
    }
}
