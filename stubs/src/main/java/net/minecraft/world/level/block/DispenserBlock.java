// Stand-in for the game's DispenserBlock: a facing, the behaviour registered for each item, and dispensing.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.core.dispenser.OptionalDispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Dispenses a stack it is handed, with no block entity or slot choice, unlike the game.
 */
public class DispenserBlock extends Block {
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.values());
    public static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new HashMap<>();

    public DispenserBlock(Properties properties) {
        super(properties);
    }

    public static void registerBehavior(Item item, DispenseItemBehavior behavior) {
        DISPENSER_REGISTRY.put(item, behavior);
    }

    /** The dispenser at {@code pos} dispenses {@code stack}; whether its behaviour succeeded. */
    public static boolean dispenseFrom(ServerLevel level, BlockPos pos, ItemStack stack) {
        DispenseItemBehavior behavior = DISPENSER_REGISTRY.get(stack.getItem());
        // The game falls back to dropping an item that has no registered behaviour; here nothing
        // is dispensed.
        if (behavior == null) {
            return false;
        }
        behavior.dispense(new BlockSource(level, pos, level.getBlockState(pos)), stack);
        return !(behavior instanceof OptionalDispenseItemBehavior optional) || optional.isSuccess();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}
