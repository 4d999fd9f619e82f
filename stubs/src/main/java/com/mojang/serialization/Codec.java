// Stand-in for DFU's Codec: decodes values (JSON via JsonOps), with fields, ranges and primitives.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = primitive(p -> p.isBoolean() ? DataResult.success(p.getAsBoolean())
        : p.isNumber() ? DataResult.success(p.getAsNumber().intValue() != 0) : DataResult.error(() -> "Not a boolean: " + p));
    Codec<String> STRING = primitive(p -> p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + p));

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /**
     * The from function is never used: this stub only decodes, while DFU's comapFlatMap also uses
     * it to encode.
     */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return field(name, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, defaultValue);
    }

    private MapCodec<A> field(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject input) {
                JsonElement value = input.get(name);
                if (value == null) {
                    return defaultValue != null ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + input);
                }
                return self.parse(JsonOps.INSTANCE, value);
            }
        };
    }

    static Codec<Float> floatRange(float min, float max) {
        return primitive(p -> p.isNumber() ? checkRange(p.getAsNumber().floatValue(), min, max) : DataResult.error(() -> "Not a number: " + p));
    }

    static Codec<Integer> intRange(int min, int max) {
        return primitive(p -> p.isNumber() ? checkRange(p.getAsNumber().intValue(), min, max) : DataResult.error(() -> "Not a number: " + p));
    }

    private static <N extends Comparable<N>> DataResult<N> checkRange(N value, N min, N max) {
        return value.compareTo(min) >= 0 && value.compareTo(max) <= 0 ? DataResult.success(value)
            : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]", value);
    }

    private static <A> Codec<A> primitive(Function<JsonPrimitive, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                JsonElement json = ops.convertTo(JsonOps.INSTANCE, input);
                return json instanceof JsonPrimitive p ? decoder.apply(p) : DataResult.error(() -> "Not a primitive: " + json);
            }
        };
    }
}
