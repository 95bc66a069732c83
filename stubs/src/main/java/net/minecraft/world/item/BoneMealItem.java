// Stand-in for the game's BoneMealItem: it grows crops, and plants in water.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (growCrop(context.getItemInHand(), level, pos) || growWaterPlant(context.getItemInHand(), level, pos, null)) {
            level.levelEvent(1505, pos, 15);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /** Grows the crop at {@code pos} that has growing left, using one of the stack; whether it grew. */
    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof CropBlock crop) || crop.isMaxAge(state)) {
            return false;
        }
        crop.growCrops(level, pos, state);
        stack.shrink(1);
        return true;
    }

    /** Grows seagrass in the water at {@code pos} over a sturdy floor, using one of the stack; whether it grew. */
    public static boolean growWaterPlant(ItemStack stack, Level level, BlockPos pos, @Nullable Direction clickedSide) {
        if (!level.getBlockState(pos).is(Blocks.WATER) || !level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
            return false;
        }
        level.setBlockAndUpdate(pos, Blocks.SEAGRASS.defaultBlockState());
        stack.shrink(1);
        return true;
    }
}
