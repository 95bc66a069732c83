package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

// Stand-in for the game's BoneMealItem.
public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    /** Grows the crop at {@code pos}, using one of the stack; whether it grew. */
    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        return false;
    }

    /** Grows a water plant in the water at {@code pos}, using one of the stack; whether it grew. */
    public static boolean growWaterPlant(ItemStack stack, Level level, BlockPos pos, @Nullable Direction clickedSide) {
        return false;
    }
}
