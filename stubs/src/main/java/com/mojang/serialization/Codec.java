// Stand-in for DataFixerUpper's codec, decoding Gson trees.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.*;
import java.util.function.Function;

import com.mojang.datafixers.util.Either;

import net.minecraft.resources.RegistryOps;

@FunctionalInterface
public interface Codec<A> {
    Codec<String> STRING = (ops, input) -> input.isJsonPrimitive() && input.getAsJsonPrimitive().isString()
            ? DataResult.success(input.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    Codec<Boolean> BOOL = (ops, input) -> input.isJsonPrimitive() && input.getAsJsonPrimitive().isBoolean()
            ? DataResult.success(input.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + input);

    /**
     * Reads a Gson tree directly, and most codecs here ignore ops; DataFixerUpper's codecs decode
     * through any DynamicOps and can also encode.
     */
    DataResult<A> parse(RegistryOps<JsonElement> ops, JsonElement input);

    static Codec<Integer> intRange(int min, int max) {
        return (ops, input) -> {
            if (!input.isJsonPrimitive() || !input.getAsJsonPrimitive().isNumber()) return DataResult.error(() -> "Not a number: " + input);
            int value = input.getAsInt();
            return value >= min && value <= max ? DataResult.success(value)
                    : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        };
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return (ops, input) -> {
            DataResult<F> f = first.parse(ops, input);
            if (f.result().isPresent()) return DataResult.success(Either.left(f.result().get()));
            DataResult<S> s = second.parse(ops, input);
            if (s.result().isPresent()) return DataResult.success(Either.right(s.result().get()));
            return DataResult.error(() -> "Failed to parse either. First: " + f.message() + "; Second: " + s.message());
        };
    }

    /**
     * The from function is ignored because these codecs only decode; DataFixerUpper's flatXmap
     * uses it when encoding.
     */
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return (ops, input) -> parse(ops, input).flatMap(to);
    }

    default Codec<List<A>> listOf() {
        return (ops, input) -> {
            if (!input.isJsonArray()) return DataResult.error(() -> "Not a list: " + input);
            List<A> values = new ArrayList<>();
            for (JsonElement element : input.getAsJsonArray()) {
                DataResult<A> result = parse(ops, element);
                if (result.result().isEmpty()) return DataResult.error(result::message);
                values.add(result.result().get());
            }
            return DataResult.success(List.copyOf(values));
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return (ops, input) -> input.has(name) ? parse(ops, input.get(name))
                : DataResult.error(() -> "No key " + name + " in " + input);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return optionalFieldOf(name).decodeMap(o -> o.orElse(defaultValue)); }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return (ops, input) -> input.has(name) ? parse(ops, input.get(name)).map(Optional::of)
                : DataResult.success(Optional.empty());
    }
}
