// Stand-in for the game's codec library (com.mojang.serialization), written from its callers:
// reads a value from keys of a JSON object and writes it into one.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;

public record MapCodec<A>(Function<JsonObject, DataResult<A>> decoder, BiFunction<A, JsonObject, DataResult<JsonObject>> encoder) {

    public DataResult<A> decode(JsonObject json) {
        return decoder.apply(json);
    }

    // Adds the value's keys to json.
    public DataResult<JsonObject> encode(A value, JsonObject json) {
        return encoder.apply(value, json);
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return new MapCodec<>(json -> decode(json).map(to), (value, json) -> encode(from.apply(value), json));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    // A codec for a whole JSON object.
    public Codec<A> codec() {
        return new Codec<>(json -> json != null && json.isJsonObject()
                ? decode(json.getAsJsonObject())
                : DataResult.error(() -> "Expected a JSON object, found " + json),
                value -> encode(value, new JsonObject()).map(JsonElement.class::cast));
    }
}
