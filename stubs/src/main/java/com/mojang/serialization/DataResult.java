// Stand-in for DFU's DataResult: a decoded value, or an error message that may carry a partial result.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    /** The value on success; with an error, the partial result, or null when there is none. */
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
        return new DataResult<>(partialResult, message);
    }

    public Optional<R> result() {
        return error == null ? Optional.of(value) : Optional.empty();
    }

    /** Logs the error, if any, and gives the value or else the partial result. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) {
            onError.accept(error.get());
        }
        return Optional.ofNullable(value);
    }

    /** An error's partial result goes on through the function; the errors of both steps are kept. */
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        if (error == null) {
            return function.apply(value);
        }
        if (value == null) {
            return error(error);
        }
        DataResult<T> next = function.apply(value);
        return next.error == null ? error(error, next.value) : error(() -> error.get() + "; " + next.error.get(), next.value);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return flatMap(v -> success(function.apply(v)));
    }
}
