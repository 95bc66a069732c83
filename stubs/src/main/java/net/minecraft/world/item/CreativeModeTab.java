// Stand-in for the game's CreativeModeTab: its own items, then what the loaders add.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class CreativeModeTab {
    private final List<Item> own;
    private final List<ItemStack> displayItems = new ArrayList<>();

    public CreativeModeTab(List<Item> own) {
        this.own = own;
    }

    /** Lists the tab's own items, then whatever {@code extra} adds after them. */
    public void buildContents(Consumer<Output> extra) {
        displayItems.clear();
        Output output = item -> displayItems.add(new ItemStack(item));
        own.forEach(output::accept);
        extra.accept(output);
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public interface Output {
        void accept(Item item);
    }
}
