package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.jspecify.annotations.Nullable;

// Stand-in for the game's NaturalSpawner: the spawn pass and the checks it makes.
public final class NaturalSpawner {
    private NaturalSpawner() {
    }

    public static void spawnCategoryForPosition(MobCategory category, ServerLevel level, ChunkAccess chunk, BlockPos pos, SpawnPredicate extraTest, AfterSpawnCallback spawnCallback) {
    }

    private static boolean isRightDistanceToPlayerAndSpawnPoint(ServerLevel level, ChunkAccess chunk, BlockPos.MutableBlockPos pos, double nearestPlayerDistanceSqr) {
        return nearestPlayerDistanceSqr > 24 * 24;
    }

    private static boolean isValidSpawnPostitionForType(ServerLevel level, MobCategory category, StructureManager structureManager, ChunkGenerator generator, MobSpawnSettings.SpawnerData data, BlockPos.MutableBlockPos pos, double nearestPlayerDistanceSqr) {
        return true;
    }

    private static @Nullable Mob getMobForSpawn(ServerLevel level, EntityType<?> type) {
        return type.create(level, net.minecraft.world.entity.EntitySpawnReason.NATURAL) instanceof Mob mob ? mob : null;
    }

    private static boolean isValidPositionForMob(ServerLevel level, Mob mob, double nearestPlayerDistanceSqr) {
        return level.noCollision(mob, mob.getBoundingBox());
    }

    private static WeightedList<MobSpawnSettings.SpawnerData> mobsAt(ServerLevel level, StructureManager structureManager, ChunkGenerator generator, MobCategory category, BlockPos pos) {
        return generator.getMobsAt(structureManager, category, pos);
    }

    public interface SpawnPredicate {
        boolean test(EntityType<?> type, ServerLevel level, BlockPos pos, ChunkAccess chunk);
    }

    public interface AfterSpawnCallback {
        void run(Mob mob, ChunkAccess chunk);
    }
}
