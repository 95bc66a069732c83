// Stand-in for Fabric API's ResourceConditions: the condition types data files may name, and their test.
package net.fabricmc.fabric.api.resource.conditions.v1;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class ResourceConditions {
    private static final Map<Identifier, ResourceConditionType<?>> TYPES = new HashMap<>();

    private ResourceConditions() {
    }

    /**
     * Registering an id a second time replaces the earlier type here, while Fabric API throws
     * instead.
     */
    public static void register(ResourceConditionType<?> type) {
        TYPES.put(type.id(), type);
    }

    public static @Nullable ResourceConditionType<?> getConditionType(Identifier id) {
        return TYPES.get(id);
    }

    /** Whether every condition under "fabric:load_conditions" holds; one that can't be read throws. */
    public static boolean objectMatchesConditions(JsonObject json) {
        for (JsonElement element : json.has("fabric:load_conditions") ? json.getAsJsonArray("fabric:load_conditions") : new JsonArray()) {
            Identifier id = Identifier.parse(element.getAsJsonObject().get("condition").getAsString());
            if (!TYPES.containsKey(id)) {
                throw new IllegalStateException("Unknown resource condition " + id);
            }
            if (!TYPES.get(id).codec().codec().parse(JsonOps.INSTANCE, element).getOrThrow(IllegalStateException::new).test(null)) {
                return false;
            }
        }
        return true;
    }
}
