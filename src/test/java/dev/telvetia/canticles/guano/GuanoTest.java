/*
 * Covers guano from bats: the layers a resting bat drops over ticks, where a drop may land, how
 * piles grow, the block's shape and support, and how it slows walkers. Most checks build a fresh
 * ExampleWorld cave, a stone box whose floor is y 0, so FLOOR is the air cell on the floor at the
 * middle. GuanoFall.dropFrom is called directly and returns whether a layer was placed.
 */
package dev.telvetia.canticles.guano;

import static dev.telvetia.canticles.Game.mod;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telvetia.canticles.CanticlesContent;
import dev.telvetia.canticles.Game;
import dev.telvetia.canticles.stubs.ExampleWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GuanoTest {
    private static final BlockPos FLOOR = new BlockPos(0, 1, 0);
    private static final GuanoRules RULES = GuanoRules.DEFAULTS;

    @BeforeAll
    static void start() throws Exception {
        Game.start("{}");
    }

    @Test
    void aRestingBatDropsLayersUpToTheMaximum() throws Exception {
        Game.use("{\"guano\": {\"ticks_per_layer\": 10, \"max_layers\": 3}}");
        ServerLevel level = ExampleWorld.cave();
        ExampleWorld.bat(level, 0.5, 5.1, 0.5);
        // At 10 ticks per layer, nine ticks leave the floor bare and the tenth lays the first
        // layer. Forty more ticks would make five layers, but max_layers stops the pile at 3.
        Game.tick(level, 9);
        assertTrue(level.getBlockState(FLOOR).isAir());
        level.tick();
        assertEquals(1, level.getBlockState(FLOOR).getValue(GuanoBlock.LAYERS));
        Game.tick(level, 40);
        assertEquals(3, level.getBlockState(FLOOR).getValue(GuanoBlock.LAYERS));

        Game.use("{\"guano\": {\"enabled\": false, \"ticks_per_layer\": 10}}");
        ServerLevel off = ExampleWorld.cave();
        Bat bat = ExampleWorld.bat(off, 0.5, 5.1, 0.5);
        Game.tick(off, 30);
        assertTrue(off.getBlockState(FLOOR).isAir());
        // With guano off, the bat's resting counter does not advance at all.
        assertEquals(0, mod(bat).canticles$guano().restingTicks());
        Game.use("{}");
    }

    @Test
    void guanoLandsOnlyOnASolidTopWithinReach() {
        ServerLevel level = ExampleWorld.cave();
        BlockPos bat = new BlockPos(0, 5, 0);
        // Ice under FLOOR does not count as a top to land on, and neither does water placed in
        // FLOOR.
        level.setBlock(new BlockPos(0, 0, 0), Blocks.ICE.defaultBlockState(), 3);
        assertFalse(GuanoFall.dropFrom(level, bat, RULES));
        level.setBlock(FLOOR, Blocks.WATER.defaultBlockState(), 3);
        assertFalse(GuanoFall.dropFrom(level, bat, RULES));
        assertFalse(GuanoFall.dropFrom(level, new BlockPos(1, 1, 1), RULES));
        level.setBlock(new BlockPos(20, 0, 20), Blocks.STONE.defaultBlockState(), 3);
        // Outside the cave the only block below is the stone at (20, 0, 20). A drop from y 16
        // lands on it, while a drop from y 17 is out of reach.
        assertFalse(GuanoFall.dropFrom(level, new BlockPos(20, 17, 20), RULES));
        assertTrue(GuanoFall.dropFrom(level, new BlockPos(20, 16, 20), RULES));
        assertFalse(GuanoFall.dropFrom(level, new BlockPos(2, -60, 2), new GuanoRules(true, 1, 8, 16, 0.8, true, true)));
    }

    @Test
    void guanoMetAtTheStartOrOnTheLastStepDoesNotGrow() {
        ServerLevel level = ExampleWorld.cave();
        BlockPos pile = new BlockPos(20, 1, 20);
        level.setBlock(pile.below(), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(pile, CanticlesContent.guano().defaultBlockState(), 3);
        // A pile found at the start, or only on the last step of the reach from y 17, is not
        // grown. A drop from y 16 does grow it, to 2 layers.
        assertFalse(GuanoFall.dropFrom(level, pile, RULES));
        assertFalse(GuanoFall.dropFrom(level, pile.offset(0, 16, 0), RULES));
        assertTrue(GuanoFall.dropFrom(level, pile.offset(0, 15, 0), RULES));
        assertEquals(2, level.getBlockState(pile).getValue(GuanoBlock.LAYERS));
    }

    @Test
    void theGuanoBlockIsShapedByItsLayersAndStandsOnlyOnASturdyTop() {
        ServerLevel level = ExampleWorld.cave();
        BlockState guano = CanticlesContent.guano().defaultBlockState();
        // Each layer is an eighth of a block, so one layer is 0.125 high and eight fill the block.
        assertEquals(0.125, guano.getCollisionShape(level, FLOOR).bounds().maxY, 1e-9);
        assertEquals(1.0, guano.setValue(GuanoBlock.LAYERS, 8).getCollisionShape(level, FLOOR).bounds().maxY, 1e-9);
        assertTrue(guano.canSurvive(level, FLOOR));
        // Guano stands on guano only when the lower pile has all 8 layers.
        level.setBlock(FLOOR, guano.setValue(GuanoBlock.LAYERS, 7), 3);
        assertFalse(guano.canSurvive(level, FLOOR.above()));
        level.setBlock(FLOOR, guano.setValue(GuanoBlock.LAYERS, 8), 3);
        assertTrue(guano.canSurvive(level, FLOOR.above()));
        level.setBlock(new BlockPos(0, 0, 0), Blocks.PACKED_ICE.defaultBlockState(), 3);
        assertFalse(guano.canSurvive(level, FLOOR));
        // Guano whose support goes goes with it.
        level.setBlockAndUpdate(new BlockPos(0, 0, 0), Blocks.AIR.defaultBlockState());
        assertTrue(level.getBlockState(FLOOR).isAir());
        assertTrue(level.getBlockState(FLOOR.above()).isAir());
    }

    @Test
    void guanoSlowsWhatWalksOnIt() {
        ServerLevel level = ExampleWorld.cave();
        level.setBlock(new BlockPos(-5, 1, 1), CanticlesContent.guano().defaultBlockState(), 3);
        // The pile at x -5, z 1 lies under the player walked at z 1 but not under the one at z -3.
        // After one tick the first player's speed must be 0.8 of the bare-floor speed.
        assertEquals(0.8 * walk(level, -3), walk(level, 1), 1e-6);
    }

    /** How fast a player pushed along x is going after a tick on the floor at z. */
    private static double walk(ServerLevel level, int z) {
        // A y of 1.125 is the top of a one-layer pile resting on the cave floor.
        Player player = Game.player(level, Items.AIR, 0, -4.5, 1.125, z + 0.5);
        player.setDeltaMovement(new Vec3(0.2, 0, 0));
        level.tick();
        player.discard();
        return player.getDeltaMovement().x;
    }
}
