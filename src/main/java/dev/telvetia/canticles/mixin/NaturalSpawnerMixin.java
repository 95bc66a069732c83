/*
 * Adds companion bats after the game's natural spawn pass for the bat category. The wrapper swaps
 * in a callback that records the first bat placed and how many bats were placed, then asks the bat
 * rules how many companions are still missing. The companion step samples columns around that
 * first bat and keeps only spots with a clear line of sight to it. It reuses the spawner's own
 * private checks through the shadowed methods, so companions face the same placement rules as
 * ordinary natural spawns.
 */
package dev.telvetia.canticles.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.telvetia.canticles.Canticles;
import dev.telvetia.canticles.bat.BatSpawnRules;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Tops up naturally spawned bat groups with companions when
 * {@link Canticles#config()}{@code .batSpawning()} asks for it.
 */
@Mixin(NaturalSpawner.class)
public abstract class NaturalSpawnerMixin {
  /**
   * Height above a position from which line of sight to the first bat is checked.
   */
  @Unique
  private static final double SIGHT_HEIGHT = 1.5;

  /**
   * Shadow stubs never run: Mixin binds each to the private static method of the same signature in
   * NaturalSpawner, so reaching the throw would mean that binding is missing.
   */
  @Shadow
  private static boolean isRightDistanceToPlayerAndSpawnPoint(ServerLevel level, ChunkAccess chunk, BlockPos.MutableBlockPos pos, double nearestPlayerDistanceSqr) {
    throw new AssertionError();
  }

  @Shadow
  private static boolean isValidSpawnPostitionForType(ServerLevel level, MobCategory mobCategory, StructureManager structureManager, ChunkGenerator generator, MobSpawnSettings.SpawnerData currentSpawnData, BlockPos.MutableBlockPos pos, double nearestPlayerDistanceSqr) {
    throw new AssertionError();
  }

  @Shadow
  private static @Nullable Mob getMobForSpawn(ServerLevel level, EntityType<?> type) {
    throw new AssertionError();
  }

  @Shadow
  private static boolean isValidPositionForMob(ServerLevel level, Mob mob, double nearestPlayerDistanceSqr) {
    throw new AssertionError();
  }

  /**
   * Gives the weighted spawn list for a category at a position; the companion step searches it for
   * the bat entry.
   */
  @Shadow
  private static WeightedList<MobSpawnSettings.SpawnerData> mobsAt(ServerLevel level, StructureManager structureManager, ChunkGenerator generator, MobCategory mobCategory, BlockPos pos) {
    throw new AssertionError();
  }

  /**
   * Runs the original spawn pass while counting the bats it places, then spawns
   * companions around the first bat if the rules ask for more.
   */
  @WrapMethod(method = "spawnCategoryForPosition(Lnet/minecraft/world/entity/MobCategory;Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/chunk/ChunkAccess;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/NaturalSpawner$SpawnPredicate;Lnet/minecraft/world/level/NaturalSpawner$AfterSpawnCallback;)V")
  private static void canticles$fillBatGroup(MobCategory mobCategory, ServerLevel level, ChunkAccess chunk, BlockPos start, NaturalSpawner.SpawnPredicate extraTest, NaturalSpawner.AfterSpawnCallback spawnCallback, Operation<Void> original) {
    BatSpawnRules rules = Canticles.config().batSpawning();
    // When filling is off or another category is spawning, the original pass runs with the
    // caller's callback untouched.
    if (!rules.fillsGroups() || mobCategory != EntityTypes.BAT.getCategory()) {
      original.call(mobCategory, level, chunk, start, extraTest, spawnCallback);
      return;
    }

    // Single-element arrays let the lambda, which can only capture effectively final locals, hand
    // the first bat and the bat count back to this method.
    Mob[] first = new Mob[1];
    int[] bats = new int[1];
    NaturalSpawner.AfterSpawnCallback noteBats = (mob, spawnChunk) -> {
      // The caller's callback runs first for every mob, so the game's own bookkeeping is
      // unchanged; only bats are recorded here.
      spawnCallback.run(mob, spawnChunk);
      if (mob.getType() == EntityTypes.BAT) {
        if (first[0] == null) {
          first[0] = mob;
        }
        bats[0]++;
      }
    };
    original.call(mobCategory, level, chunk, start, extraTest, noteBats);
    int missing = rules.companionsFor(bats[0]);
    if (missing > 0) {
      // Companions report through the caller's callback rather than noteBats, so they are never
      // added to the count that decided how many were missing.
      canticles$spawnCompanions(mobCategory, level, chunk, extraTest, spawnCallback, first[0], missing);
    }
  }

  /**
   * Tries random positions around the first bat and spawns a companion bat wherever a bat
   * fits, the first bat can be seen, and the usual natural spawn checks pass.
   */
  @Unique
  private static void canticles$spawnCompanions(MobCategory mobCategory, ServerLevel level, ChunkAccess chunk, NaturalSpawner.SpawnPredicate extraTest, NaturalSpawner.AfterSpawnCallback spawnCallback, Mob first, int missing) {
    StructureManager structureManager = level.structureManager();
    ChunkGenerator generator = level.getChunkSource().getGenerator();
    BlockPos center = first.blockPosition();
    MobSpawnSettings.SpawnerData batSpawn = null;
    // The first bat entry at the first bat's position supplies the SpawnerData for the placement
    // checks; if that spot's list has no bat, no companions spawn.
    for (Weighted<MobSpawnSettings.SpawnerData> entry : mobsAt(level, structureManager, generator, mobCategory, center).unwrap()) {
      if (entry.value().type() == EntityTypes.BAT) {
        batSpawn = entry.value();
        break;
      }
    }
    if (batSpawn == null) {
      return;
    }

    RandomSource random = level.getRandom();
    // Each sight ray runs from 1.5 above the first bat to 1.5 above a candidate spot, roughly head
    // to head.
    Vec3 aboveFirst = new Vec3(first.getX(), first.getY() + SIGHT_HEIGHT, first.getZ());
    BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    // A dozen attempts per missing companion.
    int tries = missing * BatSpawnRules.TRIES_PER_COMPANION;
    // Attempts are pooled rather than reserved per companion: with 2 missing there are 24 tries in
    // all, and failed tries by the first companion leave fewer for the second.
    while (tries > 0 && missing > 0) {
      tries--;
      // This gives an offset from -4 to 4, so candidates fall in a 9 by 9 square of
      // columns centred on the first bat.
      int x = center.getX() + random.nextInt(2 * BatSpawnRules.COMPANION_REACH + 1) - BatSpawnRules.COMPANION_REACH;
      int z = center.getZ() + random.nextInt(2 * BatSpawnRules.COMPANION_REACH + 1) - BatSpawnRules.COMPANION_REACH;
      // The centre of the block column is used for the sight ray, the player distance and the
      // final placement.
      double centerX = x + 0.5;
      double centerZ = z + 0.5;
      // Candidates in chunks the level does not currently have are skipped before any block there
      // is read.
      if (!level.hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z))) {
        continue;
      }
      // Walk down from three blocks above to three below the first bat, looking for a
      // spot where a bat may spawn and that has a clear line of sight to the first bat.
      boolean found = false;
      int y = center.getY() + BatSpawnRules.COMPANION_REACH_UP_DOWN;
      // The scan stops at the highest fitting spot; pos.set runs before each test, so pos still
      // holds the found height after the extra y decrement.
      while (y >= center.getY() - BatSpawnRules.COMPANION_REACH_UP_DOWN && !found) {
        pos.set(x, y, z);
        // COLLIDER with Fluid.NONE means only solid collision shapes block the ray, not water or
        // lava.
        found = SpawnPlacements.isSpawnPositionOk(EntityTypes.BAT, level, pos)
          && level.clip(new ClipContext(
          aboveFirst, new Vec3(centerX, y + SIGHT_HEIGHT, centerZ), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()
        )).getType() == HitResult.Type.MISS;
        y--;
      }
      if (!found) {
        continue;
      }

      int y1 = pos.getY();
      // A negative distance puts no range limit on the nearest-player search.
      Player nearestPlayer = level.getNearestPlayer(centerX, y1, centerZ, -1.0, false);
      if (nearestPlayer == null) {
        // Without any player no later attempt can pass the distance checks, so the whole step
        // ends.
        return;
      }
      double playerDistanceSqr = nearestPlayer.distanceToSqr(centerX, y1, centerZ);
      // The same three gates as a regular spawn: distance to player and world spawn, category and
      // structure rules for the bat entry, and the caller's extra predicate.
      if (!isRightDistanceToPlayerAndSpawnPoint(level, chunk, pos, playerDistanceSqr)
        || !isValidSpawnPostitionForType(level, mobCategory, structureManager, generator, batSpawn, pos, playerDistanceSqr)
        || !extraTest.test(batSpawn.type(), level, pos, chunk)) {
        continue;
      }
      // If no bat can be created, further attempts would fail the same way, so the step ends.
      Mob companion = getMobForSpawn(level, batSpawn.type());
      if (companion == null) {
        return;
      }
      // Random yaw in [0, 360) degrees with level pitch.
      companion.snapTo(centerX, y1, centerZ, random.nextFloat() * 360.0F, 0.0F);
      // This check runs on the placed mob, so it can still reject a spot that passed the
      // block-level checks; that costs one try.
      if (!isValidPositionForMob(level, companion, playerDistanceSqr)) {
        continue;
      }
      // The companion is finalized as a natural spawn, using the difficulty at its own block and
      // no group data.
      companion.finalizeSpawn(level, level.getCurrentDifficultyAt(companion.blockPosition()), EntitySpawnReason.NATURAL, null);
      level.addFreshEntityWithPassengers(companion);
      spawnCallback.run(companion, chunk);
      // Only a completed spawn lowers missing, so the loop ends once every companion is placed or
      // the tries run out.
      missing--;
    }
  }
}
