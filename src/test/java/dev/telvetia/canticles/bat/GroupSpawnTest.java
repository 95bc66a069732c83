/*
 * Checks that the mod enlarges bat groups in the game's natural spawn pass and leaves other passes
 * alone. Each check calls spawn. It builds a fresh ExampleWorld cave, gives the chunk generator a
 * single-bat entry for one mob category, optionally adds a player, and runs one NaturalSpawner
 * pass from the cave floor. It returns the mobs handed to the add callback, in order.
 */
package dev.telvetia.canticles.bat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telvetia.canticles.Game;
import dev.telvetia.canticles.stubs.ExampleWorld;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GroupSpawnTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start("{}");
    }

    @Test
    void aSpawnPassTopsBatsUpToTheGroupSize() {
        List<Mob> spawned = spawn(MobCategory.AMBIENT, true);
        // The entry allows a group of 1 to 1, so with default settings the four extra bats come
        // from the mod topping the group up to five.
        assertEquals(5, spawned.size());
        Mob first = spawned.getFirst();
        for (Mob bat : spawned) {
            assertEquals(EntityTypes.BAT, bat.getType());
            // Every bat must lie within 4 blocks of the first in x and z and within 3 in y.
            assertTrue(Math.abs(bat.getX() - first.getX()) <= 4 && Math.abs(bat.getZ() - first.getZ()) <= 4);
            assertTrue(Math.abs(bat.getY() - first.getY()) <= 3);
        }
        // Every bat in the level went through the caller's callback.
        assertEquals(spawned, first.level().getEntitiesOfClass(Mob.class, new AABB(-8, 0, -8, 8, 7, 8), mob -> true));
    }

    @Test
    void theSpawnPassIsLeftAloneOtherwise() throws Exception {
        // Topping up happens only for the ambient category and only when a player is in the level.
        // The game's natural spawner places nothing without a player. Setting group_size to 0
        // turns topping up off. In each of these cases the pass gives at most the single bat the
        // entry allows.
        assertTrue(spawn(MobCategory.MONSTER, true).size() <= 1);
        assertTrue(spawn(MobCategory.AMBIENT, false).isEmpty());
        // Settings changed through Game.use stay in force, so the defaults are restored afterwards
        // for the other tests.
        Game.use("{\"bat_spawning\": {\"group_size\": 0}}");
        assertTrue(spawn(MobCategory.AMBIENT, true).size() <= 1);
        Game.use("{}");
    }

    /** What a pass in the cave puts through the callback, with a bat entry under {@code category}. */
    private static List<Mob> spawn(MobCategory category, boolean withPlayer) {
        ServerLevel level = ExampleWorld.cave();
        level.getChunkSource().getGenerator().spawns.put(category,
                WeightedList.of(new Weighted<>(new MobSpawnSettings.SpawnerData(EntityTypes.BAT, 1, 1), 1)));
        if (withPlayer) {
            Game.player(level, Items.AIR, 0, 30, 1, 0);
        }
        List<Mob> spawned = new ArrayList<>();
        NaturalSpawner.spawnCategoryForPosition(category, level, new ChunkAccess(0, 0), new BlockPos(0, 1, 0),
                (type, at, pos, chunk) -> true, (mob, chunk) -> spawned.add(mob));
        return spawned;
    }
}
