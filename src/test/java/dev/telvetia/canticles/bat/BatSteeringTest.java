/*
 * Runs hovering and roosting in ExampleWorld caves with the mod started on the default config. It
 * covers bats gathering around a player holding food, a bat flying to a free spot next to a
 * resting one, giving up on a spot it can't reach, two bats in one block, a config without
 * clustering, and how a resting bat moves on a client. Each test builds its own cave.
 */
package dev.telvetia.canticles.bat;

import static dev.telvetia.canticles.Game.mod;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telvetia.canticles.Game;
import dev.telvetia.canticles.stubs.ExampleWorld;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BatSteeringTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start("{}");
    }

    @Test
    void batsFlutterAroundAPlayerWithFoodAndTheNearestHovers() {
        ServerLevel level = ExampleWorld.cave();
        Player player = Game.player(level, Items.APPLE, 1, 0.5, 1, 0.5);
        List<Bat> bats = List.of(ExampleWorld.bat(level, -4, 3, -4), ExampleWorld.bat(level, 3, 3, 3), ExampleWorld.bat(level, 5, 4, -5));
        // Bats spawned in the cave may be resting, so all three are woken for the food to draw
        // them.
        bats.forEach(bat -> bat.setResting(false));
        level.tick();
        // The bat at (3, 3, 3) is the nearest to the player, and after one tick it is the one
        // hovering.
        assertTrue(mod(bats.get(1)).canticles$hover().isHovering());
        for (int tick = 1; tick < 300; tick++) {
            level.tick();
            assertTrue(bats.stream().filter(bat -> mod(bat).canticles$hover().isHovering()).count() <= 1);
            for (Bat bat : bats) {
                if (tick > 40 && !mod(bat).canticles$hover().isHovering()) {
                    // At most one bat hovers at a time, and after the first 40 ticks every bat
                    // that is not hovering stays within 3 blocks of the player's eyes.
                    assertTrue(bat.position().distanceTo(player.getEyePosition()) < 3, tick + ": " + bat);
                }
            }
        }
        Bat hovering = bats.stream().filter(bat -> mod(bat).canticles$hover().isHovering()).findFirst().orElseThrow();
        // The hover point is 1.75 blocks along the look direction from the eyes, lowered by half
        // the bat's height so that the bat's middle sits on it.
        Vec3 front = player.getEyePosition().add(player.getLookAngle().scale(1.75)).subtract(0, hovering.getBbHeight() / 2, 0);
        assertTrue(hovering.position().distanceTo(front) < 0.5, hovering.position().toString());
        // Without the food the bats stop hovering and roam off.
        player.getMainHandItem().shrink(1);
        Game.tick(level, 200);
        assertTrue(bats.stream().noneMatch(bat -> mod(bat).canticles$hover().isHovering()));
        assertTrue(bats.stream().anyMatch(bat -> bat.position().distanceTo(player.getEyePosition()) > 3));
    }

    @Test
    void aBatAboutToRestJoinsARestingBatInAFreeSpotItCanSee() {
        ServerLevel level = ExampleWorld.cave();
        Bat resting = ExampleWorld.bat(level, 0.5, 5.1, 0.5);
        Bat flying = ExampleWorld.bat(level, 4.5, 3, 0.5);
        flying.setResting(false);
        level.tick();
        mod(flying).canticles$decideToRest();
        assertFalse(flying.isResting());
        BlockPos spot = mod(flying).canticles$roost().spot();
        // (1, 5, 0) is next to the resting bat's block (0, 5, 0) and on the side the flying bat
        // comes from.
        assertEquals(new BlockPos(1, 5, 0), spot);
        // Waits up to 200 ticks for the flight to end in that block.
        for (int tick = 0; tick < 200 && !flying.isResting(); tick++) {
            level.tick();
        }
        assertTrue(flying.isResting());
        assertEquals(spot, flying.blockPosition());
        assertTrue(resting.isResting());

        // A third bat finds that spot taken, and rests in another.
        Bat third = ExampleWorld.bat(level, 3.5, 5.1, 0.5);
        third.setResting(false);
        mod(third).canticles$decideToRest();
        BlockPos next = mod(third).canticles$roost().spot();
        assertNotNull(next);
        assertNotEquals(spot, next);
        assertTrue(BatRoostState.nextTo(next, spot) || BatRoostState.nextTo(next, resting.blockPosition()));
    }

    @Test
    void aBatThatCannotReachItsSpotGivesUpAfter200Ticks() {
        ServerLevel level = ExampleWorld.cave();
        ExampleWorld.bat(level, 0.5, 5.1, 0.5);
        Bat flying = ExampleWorld.bat(level, 4.5, 3, 0.5);
        flying.setResting(false);
        mod(flying).canticles$decideToRest();
        assertNotNull(mod(flying).canticles$roost().spot());
        // Walled in where it is.
        for (BlockPos wall : List.of(new BlockPos(3, 3, 0), new BlockPos(5, 3, 0), new BlockPos(4, 3, 1), new BlockPos(4, 3, -1), new BlockPos(4, 2, 0), new BlockPos(4, 4, 0))) {
            level.setBlock(wall, Blocks.GLASS.defaultBlockState(), 3);
        }
        Game.tick(level, 199);
        assertNotNull(mod(flying).canticles$roost().spot());
        level.tick();
        // The spot is still held after 199 ticks and dropped on the 200th.
        assertNull(mod(flying).canticles$roost().spot());
    }

    @Test
    void aBatRestingInAnotherBatsBlockWakesOnItsFirstTick() throws Exception {
        ServerLevel level = ExampleWorld.cave();
        Bat first = ExampleWorld.bat(level, 0.3, 5.1, 0.3);
        Bat second = ExampleWorld.bat(level, 0.7, 5.1, 0.7);
        level.tick();
        // Both bats start in block (0, 5, 0); after one tick exactly one of them rests.
        assertNotEquals(first.isResting(), second.isResting());
        // Alone under the ceiling, a bat rests where it is.
        Bat alone = ExampleWorld.bat(ExampleWorld.cave(), -4.5, 5.1, -4.5);
        alone.setResting(false);
        mod(alone).canticles$decideToRest();
        assertTrue(alone.isResting());
        // Without clustering, a bat near a resting one rests where it is too.
        Game.use("{\"bat_roosting\": {\"cluster\": false}}");
        Bat near = ExampleWorld.bat(level, 3.5, 5.1, 0.5);
        near.setResting(false);
        mod(near).canticles$decideToRest();
        assertTrue(near.isResting());
        Game.use("{}");
    }

    @Test
    void onAClientARestingBatJumpsToWhereTheServerHasIt() {
        ClientLevel level = new ClientLevel();
        Bat resting = EntityTypes.BAT.create(level, EntitySpawnReason.LOAD);
        Bat flying = EntityTypes.BAT.create(level, EntitySpawnReason.LOAD);
        flying.setResting(false);
        for (Bat bat : List.of(resting, flying)) {
            bat.getInterpolation().interpolateTo(new Vec3(3, 5.1, 3), 90, 0);
            bat.tick();
        }
        // On the client the resting bat jumps straight to the target in one tick, yaw 90 included,
        // while the flying bat is still more than a block away.
        assertEquals(0, resting.position().distanceTo(new Vec3(3, 5.1, 3)), 1e-6);
        assertEquals(90, resting.getYRot());
        assertTrue(flying.position().distanceTo(new Vec3(3, 5.1, 3)) > 1);
    }
}
