/*
 * Checks what guano does once made: used on a block it grows plants like bone meal, it goes into
 * composters, and a dispenser applies it to what the dispenser faces. Its two recipes load only
 * while their settings allow. The world checks use a fresh cave, with AT as the air cell on the
 * floor beside the middle.
 */
package dev.telvetia.canticles.guano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import dev.telvetia.canticles.CanticlesContent;
import dev.telvetia.canticles.Game;
import dev.telvetia.canticles.stubs.ExampleWorld;

import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DispenserBlock;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GuanoUseTest {
    private static final BlockPos AT = new BlockPos(1, 1, 0);

    @BeforeAll
    static void start() throws Exception {
        Game.start("{}");
    }

    @Test
    void guanoIsBoneMealAndComposts() {
        ServerLevel level = ExampleWorld.cave();
        level.setBlock(AT, Blocks.WHEAT.defaultBlockState(), 3);
        // The player holds two guano. The use on wheat spends one and the use on the stone below
        // spends none, leaving 1.
        Player player = Game.player(level, CanticlesContent.guanoItem(), 2, 0.5, 1, 0.5);
        assertEquals(InteractionResult.SUCCESS, use(player, AT));
        // Wheat starts at age 0, so the use grew it by at least two stages.
        assertTrue(level.getBlockState(AT).getValue(CropBlock.AGE) >= 2);
        assertEquals(InteractionResult.PASS, use(player, AT.below()));
        assertEquals(1, player.getMainHandItem().getCount());
        int layers = 0;
        // Each call starts from an empty composter, so the returned level is 1 when the guano was
        // taken and 0 otherwise. The sum counts successes out of 400, and the bounds of 140 and
        // 260 leave room for chance.
        for (int i = 0; i < 400; i++) {
            layers += ComposterBlock.insertItem(level, Blocks.COMPOSTER.defaultBlockState(), AT, new ItemStack(CanticlesContent.guanoItem())).getValue(ComposterBlock.LEVEL);
        }
        assertTrue(layers > 140 && layers < 260, "layers: " + layers);
    }

    @Test
    void aDispenserGrowsWhatIsInFrontOfItWithGuano() {
        ServerLevel level = ExampleWorld.cave();
        BlockPos dispenser = AT.offset(-1, 0, 0);
        level.setBlock(dispenser, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.EAST), 3);
        // The stack starts at three. Wheat and water each take one, and stone takes none and the
        // dispense fails, leaving 1.
        ItemStack stack = new ItemStack(CanticlesContent.guanoItem(), 3);
        level.setBlock(AT, Blocks.WHEAT.defaultBlockState(), 3);
        assertTrue(DispenserBlock.dispenseFrom(level, dispenser, stack));
        assertEquals(1505, level.levelEvents.getLast().type());
        // Guano dispensed into water makes seagrass, as bone meal does.
        level.setBlock(AT, Blocks.WATER.defaultBlockState(), 3);
        assertTrue(DispenserBlock.dispenseFrom(level, dispenser, stack));
        assertTrue(level.getBlockState(AT).is(Blocks.SEAGRASS));
        level.setBlock(AT, Blocks.STONE.defaultBlockState(), 3);
        assertFalse(DispenserBlock.dispenseFrom(level, dispenser, stack));
        assertEquals(1, stack.getCount());
    }

    @Test
    void theRecipesLoadWhileTheirSettingsAreOn() throws Exception {
        assertEquals("[canticles:gunpowder, canticles:night_vision_potion]", RecipeManager.load(ResourceConditions::objectMatchesConditions).keySet().toString());
        // Turning gunpowder_recipe off drops only canticles:gunpowder, and the defaults are
        // restored before the next check.
        Game.use("{\"guano\": {\"gunpowder_recipe\": false}}");
        assertEquals("[canticles:night_vision_potion]", RecipeManager.load(ResourceConditions::objectMatchesConditions).keySet().toString());
        Game.use("{}");
        // A setting condition that names guano.enabled must be refused by Fabric's condition
        // check.
        var unknown = JsonParser.parseString("{\"fabric:load_conditions\": [{\"condition\": \"canticles:setting\", \"setting\": \"guano.enabled\"}]}").getAsJsonObject();
        Game.assertRejected(() -> ResourceConditions.objectMatchesConditions(unknown));
    }

    private static InteractionResult use(Player player, BlockPos pos) {
        // Calls the held item's useOn directly with a main-hand context on the block.
        return player.getMainHandItem().getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, pos));
    }
}
