package net.fabricmc.fabric.api.resource.conditions.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

// Stand-in for Fabric API's ResourceConditions: the condition types data files may name.
public final class ResourceConditions {
    private static final Map<Identifier, ResourceConditionType<?>> TYPES = new HashMap<>();

    private ResourceConditions() {
    }

    public static void register(ResourceConditionType<?> type) {
        if (TYPES.putIfAbsent(type.id(), type) != null) {
            throw new IllegalArgumentException("Duplicate resource condition type: " + type.id());
        }
    }

    public static @Nullable ResourceConditionType<?> getConditionType(Identifier id) {
        return TYPES.get(id);
    }
}
