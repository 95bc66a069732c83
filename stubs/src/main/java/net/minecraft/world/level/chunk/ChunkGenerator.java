// Stand-in for the game's ChunkGenerator: here only the mobs that may spawn, the same everywhere.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class ChunkGenerator {
    public final Map<MobCategory, WeightedList<MobSpawnSettings.SpawnerData>> spawns = new EnumMap<>(MobCategory.class);

    public WeightedList<MobSpawnSettings.SpawnerData> getMobsAt(StructureManager structureManager, MobCategory category, BlockPos pos) {
        return spawns.getOrDefault(category, new WeightedList<>(List.of()));
    }
}
