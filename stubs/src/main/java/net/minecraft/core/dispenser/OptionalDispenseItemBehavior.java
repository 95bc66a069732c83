// Stand-in for the game's OptionalDispenseItemBehavior: a behaviour that may fail.
package net.minecraft.core.dispenser;

import net.minecraft.world.item.ItemStack;

public abstract class OptionalDispenseItemBehavior implements DispenseItemBehavior {
    private boolean success = true;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public final ItemStack dispense(BlockSource source, ItemStack stack) {
        // This calls only execute; the game also plays sound and animation.
        return execute(source, stack);
    }

    protected abstract ItemStack execute(BlockSource source, ItemStack stack);
}
