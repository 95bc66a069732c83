// Stand-in for the game's NaturalSpawner: the spawn pass and the checks it makes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class NaturalSpawner {
    private NaturalSpawner() {
    }

    /**
     * One spawn pass at {@code start}: picks an entry of the category there, then tries positions that
     * wander out from the start until the entry's group size have spawned.
     */
    public static void spawnCategoryForPosition(MobCategory category, ServerLevel level, ChunkAccess chunk, BlockPos start, SpawnPredicate extraTest, AfterSpawnCallback spawnCallback) {
        StructureManager structureManager = level.structureManager();
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        RandomSource random = level.getRandom();
        MobSpawnSettings.SpawnerData data = mobsAt(level, structureManager, generator, category, start).getRandom(random).orElse(null);
        if (data == null) {
            return;
        }
        int count = data.minCount() + random.nextInt(1 + data.maxCount() - data.minCount());
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int x = start.getX(), z = start.getZ();
        // One entry and one group per pass, with four tries per mob (a group of 2 gets 8); the
        // game makes three group attempts, each picking afresh.
        for (int tries = 0, spawned = 0; tries < count * 4 && spawned < count; tries++) {
            x += random.nextInt(6) - random.nextInt(6);
            z += random.nextInt(6) - random.nextInt(6);
            pos.set(x, start.getY(), z);
            Player player = level.getNearestPlayer(x + 0.5, start.getY(), z + 0.5, -1.0, false);
            if (player == null) {
                continue;
            }
            double distance = player.distanceToSqr(x + 0.5, start.getY(), z + 0.5);
            if (!isRightDistanceToPlayerAndSpawnPoint(level, chunk, pos, distance)
                    || !isValidSpawnPostitionForType(level, category, structureManager, generator, data, pos, distance)
                    || !extraTest.test(data.type(), level, pos, chunk)) {
                continue;
            }
            Mob mob = getMobForSpawn(level, data.type());
            if (mob == null) {
                return;
            }
            mob.snapTo(x + 0.5, start.getY(), z + 0.5, random.nextFloat() * 360.0F, 0.0F);
            if (isValidPositionForMob(level, mob, distance)) {
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.NATURAL, null);
                level.addFreshEntityWithPassengers(mob);
                spawnCallback.run(mob, chunk);
                spawned++;
            }
        }
    }

    /** Not within 24 blocks of a player. */
    private static boolean isRightDistanceToPlayerAndSpawnPoint(ServerLevel level, ChunkAccess chunk, BlockPos.MutableBlockPos pos, double nearestPlayerDistanceSqr) {
        // Checks only the player distance; the game also keeps mobs 24 blocks from the world spawn
        // and out of chunks it may not spawn in.
        return nearestPlayerDistanceSqr > 24 * 24;
    }

    /** A place where the type may stand, with room for its box. */
    private static boolean isValidSpawnPostitionForType(ServerLevel level, MobCategory category, StructureManager structureManager, ChunkGenerator generator, MobSpawnSettings.SpawnerData data, BlockPos.MutableBlockPos pos, double nearestPlayerDistanceSqr) {
        return SpawnPlacements.isSpawnPositionOk(data.type(), level, pos)
                && level.noCollision(null, data.type().getDimensions().makeBoundingBox(Vec3.atBottomCenterOf(pos)));
    }

    private static @Nullable Mob getMobForSpawn(ServerLevel level, EntityType<?> type) {
        return type.create(level, EntitySpawnReason.NATURAL) instanceof Mob mob ? mob : null;
    }

    private static boolean isValidPositionForMob(ServerLevel level, Mob mob, double nearestPlayerDistanceSqr) {
        // Checks only that the box is free; the game also asks the mob's own spawn rules and
        // obstruction check.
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
