// Stand-in for the game's ContextIntProvider: a whole number drawn at random.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.util.RandomSource;

public interface ContextIntProvider {
    int getInt(RandomSource random);
}
