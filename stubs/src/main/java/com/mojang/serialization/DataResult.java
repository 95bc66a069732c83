// Stand-in for the game's codec library (com.mojang.serialization), written from its callers:
// either a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<A> {
    private final A value;
    private final Supplier<String> error; // null on success

    private DataResult(A value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <A> DataResult<A> success(A value) {
        return new DataResult<>(value, null);
    }

    /**
     * An error here carries no partial result, unlike the library's DataResult, whose errors may
     * also hold one.
     */
    public static <A> DataResult<A> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<String> errorMessage() {
        return error == null ? Optional.empty() : Optional.of(error.get());
    }

    public <B> DataResult<B> map(Function<? super A, ? extends B> f) {
        return error == null ? success(f.apply(value)) : error(error);
    }

    public <B> DataResult<B> flatMap(Function<? super A, DataResult<B>> f) {
        return error == null ? f.apply(value) : error(error);
    }

    public DataResult<A> mapError(Function<String, String> f) {
        return error == null ? this : error(() -> f.apply(error.get()));
    }

    public A getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> A getOrThrow(Function<String, E> toThrowable) throws E {
        if (error != null) {
            throw toThrowable.apply(error.get());
        }
        return value;
    }
}
