// Stand-in for the game's ComposterBlock: compostable items add a layer at their chance.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

public class ComposterBlock extends Block {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 8);

    public ComposterBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    /** Puts one of the stack in, if it composts and the composter is not full; the composter's new state. */
    public static BlockState insertItem(Level level, BlockState state, BlockPos pos, ItemStack stack) {
        var chance = stack.getItem().compostChance();
        int layers = state.getValue(LEVEL);
        if (chance == null || layers >= 7) {
            return state;
        }
        stack.shrink(1);
        if (ContextIntProviders.BY_KEY.get(chance).getInt(level.getRandom()) > 0) {
            state = state.setValue(LEVEL, layers + 1);
            level.setBlock(pos, state, 3);
        }
        return state;
    }
}
