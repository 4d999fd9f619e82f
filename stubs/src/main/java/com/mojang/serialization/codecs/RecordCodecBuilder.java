// Stand-in for DFU's RecordCodecBuilder: record codecs built from fields with group(...).apply(instance, constructor).
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;

    private RecordCodecBuilder(MapCodec<F> codec) {
        this.codec = codec;
    }

    // Decoding only: the getter is what encoding would use.
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    /**
     * Decodes every field, collecting all errors. The constructor runs when every field has a value or
     * a partial result; with errors, the record is then the partial result.
     */
    private static <O> RecordCodecBuilder<O, O> combine(Function<Object[], O> constructor, RecordCodecBuilder<?, ?>... fields) {
        return new RecordCodecBuilder<>(new MapCodec<>() {
            @Override
            public DataResult<O> decode(JsonObject input) {
                List<String> errors = new ArrayList<>();
                Object[] values = new Object[fields.length];
                boolean complete = true;
                for (int i = 0; i < fields.length; i++) {
                    values[i] = fields[i].codec.decode(input).resultOrPartial(errors::add).orElse(null);
                    complete &= values[i] != null;
                }
                if (errors.isEmpty()) {
                    return DataResult.success(constructor.apply(values));
                }
                return complete ? DataResult.error(() -> String.join("; ", errors), constructor.apply(values))
                    : DataResult.error(() -> String.join("; ", errors));
            }
        });
    }

    /**
     * Only four- and five-field groups exist here; DFU's Instance offers group for one to sixteen
     * fields.
     */
    public static final class Instance<O> {
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new P4<>(t1, t2, t3, t4);
        }

        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
            return new P5<>(t1, t2, t3, t4, t5);
        }
    }

    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    public interface Function5<T1, T2, T3, T4, T5, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }

    @SuppressWarnings("unchecked")
    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
            RecordCodecBuilder<O, T4> t4) {
        /**
         * The instance argument is ignored here; DFU's apply builds the codec through it.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> function) {
            return combine(v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]), t1, t2, t3, t4);
        }
    }

    @SuppressWarnings("unchecked")
    public record P5<O, T1, T2, T3, T4, T5>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
            RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<T1, T2, T3, T4, T5, O> function) {
            return combine(v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]), t1, t2, t3, t4, t5);
        }
    }
}
