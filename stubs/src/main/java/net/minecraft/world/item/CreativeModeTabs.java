// Stand-in for the game's creative tabs.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    /**
     * Each tab holds only these few items, unlike the game's full tabs.
     */
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = register("food_and_drinks", List.of(Items.APPLE, Items.SWEET_BERRIES, Items.GLOW_BERRIES, Items.MELON_SLICE));
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = register("ingredients", List.of(Items.BONE_MEAL, Items.GUNPOWDER, Items.CHARCOAL, Items.GLASS_BOTTLE));

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> register(String name, List<Item> items) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key, new CreativeModeTab(items));
        return key;
    }
}
