// Stand-in for the game's codec library (com.mojang.serialization), written from its callers:
// reads a value from a JSON element and writes it back.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.util.Optional;
import java.util.function.Function;

public record Codec<A>(Function<JsonElement, DataResult<A>> decoder, Function<A, DataResult<JsonElement>> encoder) {
    private static final BigDecimal INT_MIN = BigDecimal.valueOf(Integer.MIN_VALUE);
    private static final BigDecimal INT_MAX = BigDecimal.valueOf(Integer.MAX_VALUE);

    public static final Codec<String> STRING = primitive("a string", p -> p.isString() ? p.getAsString() : null, JsonPrimitive::new);
    public static final Codec<Boolean> BOOL = primitive("true or false", p -> p.isBoolean() ? p.getAsBoolean() : null, JsonPrimitive::new);
    public static final Codec<Integer> INT = primitive("a whole number in int range", Codec::readInt, JsonPrimitive::new);
    public static final Codec<Double> DOUBLE = primitive("a finite number",
            p -> p.isNumber() && Double.isFinite(p.getAsDouble()) ? p.getAsDouble() : null, JsonPrimitive::new);

    // A codec for one JSON primitive; read gives null when the primitive is not of the expected kind.
    private static <A> Codec<A> primitive(String expected, Function<JsonPrimitive, A> read, Function<A, JsonElement> write) {
        return new Codec<>(json -> {
            A value = json != null && json.isJsonPrimitive() ? read.apply(json.getAsJsonPrimitive()) : null;
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Expected " + expected + ", found " + json);
        }, value -> DataResult.success(write.apply(value)));
    }

    // Exact reading, so 5.5 or 3000000000 is refused rather than cut down.
    private static Integer readInt(JsonPrimitive p) {
        if (!p.isNumber()) {
            return null;
        }
        try {
            BigDecimal n = new BigDecimal(p.getAsString());
            boolean fits = n.compareTo(INT_MIN) >= 0 && n.compareTo(INT_MAX) <= 0 && n.stripTrailingZeros().scale() <= 0;
            return fits ? n.intValue() : null;
        } catch (NumberFormatException e) {
            return null; // NaN or Infinity from lenient JSON
        }
    }

    public DataResult<A> parse(JsonOps ops, JsonElement json) {
        return decoder.apply(json);
    }

    public DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
        return encoder.apply(value);
    }

    // Checks the value after reading it and before writing it.
    public Codec<A> validate(Function<A, DataResult<A>> check) {
        return new Codec<>(json -> decoder.apply(json).flatMap(check), value -> check.apply(value).flatMap(encoder));
    }

    // A required key of a JSON object; JSON null counts as missing.
    public MapCodec<A> fieldOf(String key) {
        return new MapCodec<>(json -> {
            JsonElement value = json.get(key);
            return value == null || value.isJsonNull() ? DataResult.error(() -> "Missing key \"" + key + "\"") : decodeAt(key, value);
        }, (value, json) -> put(key, value, json));
    }

    // An optional key: missing or null reads as empty, and empty writes nothing.
    public MapCodec<Optional<A>> optionalFieldOf(String key) {
        return new MapCodec<>(json -> {
            JsonElement value = json.get(key);
            return value == null || value.isJsonNull() ? DataResult.success(Optional.empty()) : decodeAt(key, value).map(Optional::of);
        }, (value, json) -> value.isPresent() ? put(key, value.get(), json) : DataResult.success(json));
    }

    private DataResult<A> decodeAt(String key, JsonElement json) {
        return decoder.apply(json).mapError(message -> key + ": " + message);
    }

    private DataResult<JsonObject> put(String key, A value, JsonObject json) {
        return encoder.apply(value).mapError(message -> key + ": " + message).map(element -> {
            json.add(key, element);
            return json;
        });
    }
}
