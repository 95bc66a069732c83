// Stand-in for the game's named int providers: the composting chances, 1 (a layer) or 0 (none).
package net.minecraft.world.level.storage.loot.providers.number.ints;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only the medium chance is registered, so other keys give null.
 */
public final class ContextIntProviders {
    public static final Map<ResourceKey<ContextIntProvider>, ContextIntProvider> BY_KEY = new HashMap<>();
    public static final ResourceKey<ContextIntProvider> COMPOSTABLE_MEDIUM = chance("compostable_medium", 0.5F);

    private ContextIntProviders() {
    }

    private static ResourceKey<ContextIntProvider> chance(String name, float chance) {
        ResourceKey<ContextIntProvider> key = ResourceKey.create(Registries.CONTEXT_INT_PROVIDER, Identifier.withDefaultNamespace(name));
        BY_KEY.put(key, random -> random.nextFloat() < chance ? 1 : 0);
        return key;
    }
}
