// Stand-in for DataFixerUpper's record codec builder: fields decoded in turn, then the constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;

import java.util.function.*;

/**
 * The getter is stored but never read, since these codecs only decode; DataFixerUpper uses it to
 * encode.
 */
public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) { return builder.apply(new Instance<>()); }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) { return mapCodec(builder).codec(); }

    /**
     * Only groups of one, two or four fields exist here, where DataFixerUpper offers up to
     * sixteen.
     */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) { return new P1<>(t1); }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) { return new P2<>(t1, t2); }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                                             RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new P4<>(t1, t2, t3, t4);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        public MapCodec<O> apply(Instance<O> instance, Function<T1, O> function) { return t1.field.decodeMap(function); }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<T1, T2, O> function) {
            return (ops, in) -> t1.field.decode(ops, in).flatMap(a -> t2.field.decode(ops, in).map(b -> function.apply(a, b)));
        }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                        RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
        public MapCodec<O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> function) {
            return (ops, in) -> t1.field.decode(ops, in).flatMap(a -> t2.field.decode(ops, in).flatMap(b -> t3.field.decode(ops, in)
                    .flatMap(c -> t4.field.decode(ops, in).map(d -> function.apply(a, b, c, d)))));
        }
    }

    @FunctionalInterface
    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }
}
