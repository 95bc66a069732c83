// Stand-in for the game's Item, written from its callers.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

import org.jspecify.annotations.Nullable;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        // No check that the properties carry an id, where the game's constructor fails without
        // one.
        this.properties = properties;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** How readily the item composts, or null if it does not. */
    public @Nullable ResourceKey<ContextIntProvider> compostChance() {
        return properties.compostChance;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private @Nullable ResourceKey<Item> id;
        private @Nullable ResourceKey<ContextIntProvider> compostChance;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties compostable(ResourceKey<ContextIntProvider> chance) {
            this.compostChance = chance;
            return this;
        }
    }
}
