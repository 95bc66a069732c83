// Stand-in for the game's codec library (com.mojang.serialization), written from its callers:
// the JSON format that codecs read and write. Gson's JsonElement is the only format used.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
