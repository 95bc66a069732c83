package net.minecraft.core.dispenser;

import net.minecraft.world.item.ItemStack;

// Stand-in for the game's DispenseItemBehavior.
public interface DispenseItemBehavior {
    ItemStack dispense(BlockSource source, ItemStack stack);
}
