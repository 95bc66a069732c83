// Stand-in for the game's MobSpawnSettings.
package net.minecraft.world.level.biome;

import net.minecraft.world.entity.EntityType;

public final class MobSpawnSettings {
    private MobSpawnSettings() {
    }

    /** A kind of mob that may spawn, and how many at once. */
    public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {
    }
}
