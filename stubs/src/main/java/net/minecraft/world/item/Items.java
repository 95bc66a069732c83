// Stand-in for the game's items: the few that worlds and tabs here use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    /**
     * Only these nine items exist here, so any other game item is absent.
     */
    public static final Item AIR = register("air");
    public static final Item APPLE = register("apple");
    public static final Item SWEET_BERRIES = register("sweet_berries");
    public static final Item GLOW_BERRIES = register("glow_berries");
    public static final Item MELON_SLICE = register("melon_slice");
    public static final Item BONE_MEAL = register("bone_meal");
    public static final Item GUNPOWDER = register("gunpowder");
    public static final Item CHARCOAL = register("charcoal");
    public static final Item GLASS_BOTTLE = register("glass_bottle");

    private Items() {
    }

    private static Item register(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
    }
}
