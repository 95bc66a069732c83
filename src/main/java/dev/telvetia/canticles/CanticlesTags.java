/*
 * Declares two tag keys under the mod's namespace, one over the item registry and one over the
 * block registry; only the keys are built here, and their members come from loaded tag data.
 */
package dev.telvetia.canticles;

import static dev.telvetia.canticles.ModInfo.MOD_ID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The mod's tags, shared by both loaders. */
public final class CanticlesTags {
    /**
     * Resolves to the item tag canticles:bat_food.
     */
    public static final TagKey<Item> BAT_FOOD
            = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "bat_food"));

    /**
     * Blocks guano does not land on.
     */
    public static final TagKey<Block> GUANO_CANNOT_LAND_ON
            = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(MOD_ID, "guano_cannot_land_on"));

    /**
     * Private, so this constants holder is never instantiated.
     */
    private CanticlesTags() {
    }
}
