// Stand-in for NeoForge's ICondition: a test on whether a data file loads, and the test of a file's conditions.
package net.neoforged.neoforge.common.conditions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    /** Whether every condition under "neoforge:conditions" holds; one that can't be read throws. */
    static boolean conditionsMatched(JsonObject json) {
        for (JsonElement element : json.has("neoforge:conditions") ? json.getAsJsonArray("neoforge:conditions") : new JsonArray()) {
            Identifier id = Identifier.parse(element.getAsJsonObject().get("type").getAsString());
            MapCodec<? extends ICondition> codec = NeoForgeRegistries.CONDITION_SERIALIZERS.getValue(id);
            if (codec == null) {
                throw new IllegalStateException("Unknown condition type " + id);
            }
            if (!codec.codec().parse(JsonOps.INSTANCE, element).getOrThrow(IllegalStateException::new).test(new IContext() {
            })) {
                return false;
            }
        }
        return true;
    }

    interface IContext {
    }
}
