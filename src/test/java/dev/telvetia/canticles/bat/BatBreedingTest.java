/*
 * Runs breeding in ExampleWorld caves, with the mod started once on the default config. Players
 * feed apples to bats, then level.tick drives the mod's bat code. The checks cover interaction
 * results, item counts, recorded events, sounds and particles, the bats and orbs inside CAVE, bat
 * heights, and the NBT keys that breeding and guano save.
 */
package dev.telvetia.canticles.bat;

import static dev.telvetia.canticles.Game.mod;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telvetia.canticles.Canticles;
import dev.telvetia.canticles.Game;
import dev.telvetia.canticles.stubs.ExampleWorld;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BatBreedingTest {
    /**
     * The box searched for bats and experience orbs; every bat in these tests starts inside it.
     */
    private static final AABB CAVE = new AABB(-8, 0, -8, 8, 7, 8);

    @BeforeAll
    static void start() throws Exception {
        Game.start("{}");
    }

    @Test
    void batFoodPutsAnAdultBatInLoveOnce() {
        ServerLevel level = ExampleWorld.cave();
        Bat bat = ExampleWorld.bat(level, 0.5, 5.1, 0.5);
        Player player = Game.player(level, Items.APPLE, 2, 0.5, 1, 3.5);
        // A fed adult uses up one of the two apples, becomes persistent and wakes from resting.
        assertEquals(InteractionResult.SUCCESS_SERVER, player.interactOn(bat, InteractionHand.MAIN_HAND));
        assertTrue(mod(bat).canticles$breeding().isInLove());
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(bat.isPersistenceRequired());
        assertFalse(bat.isResting());
        assertEquals(1025, level.levelEvents.getLast().type());
        assertEquals(SoundEvents.GENERIC_EAT.value(), level.sounds.getLast().sound());
        assertEquals(ParticleTypes.HEART, level.particles.getLast().type());
        // While in love, a bat asked to rest stays awake.
        mod(bat).canticles$decideToRest();
        assertFalse(bat.isResting());
        // Refused while in love: the item stays.
        assertEquals(InteractionResult.PASS, player.interactOn(bat, InteractionHand.MAIN_HAND));
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void twoBatsInLoveMateAndHaveAHalfSizeBaby() {
        ServerLevel level = ExampleWorld.cave();
        List<Bat> parents = List.of(ExampleWorld.bat(level, -4, 3, 0), ExampleWorld.bat(level, 3, 3, 2));
        Player player = Game.player(level, Items.APPLE, 2, 0, 1, 0);
        parents.forEach(bat -> player.interactOn(bat, InteractionHand.MAIN_HAND));
        // The 400 ticks are enough for both parents to find each other and mate.
        Game.tick(level, 400);
        List<Bat> bats = level.getEntitiesOfClass(Bat.class, CAVE, bat -> true);
        // Three bats means exactly one baby; the test takes the last one the level returns as that
        // baby.
        assertEquals(3, bats.size());
        Bat baby = bats.getLast();
        assertTrue(mod(baby).canticles$breeding().isBaby());
        // 0.45 is half of the adult height of 0.9 checked later in this class.
        assertEquals(0.45F, baby.getBbHeight(), 1e-6);
        for (Bat parent : parents) {
            assertFalse(mod(parent).canticles$breeding().isInLove());
            // A cooldown above 5600 after 400 ticks shows that mating set it to 6000 at some point
            // within those ticks.
            assertTrue(mod(parent).canticles$breeding().cooldownTicks() > 5600);
        }
        // One mating gives exactly one experience orb.
        assertEquals(1, level.getEntitiesOfClass(ExperienceOrb.class, CAVE, orb -> true).size());
    }

    @Test
    void aBatInLoveLooksForAPartnerOnlyWithinTheSearchRadius() {
        ServerLevel level = ExampleWorld.cave();
        Player player = Game.player(level, Items.APPLE, 2, 0, 1, 0);
        Bat bat = ExampleWorld.bat(level, -4, 3, -4);
        player.interactOn(bat, InteractionHand.MAIN_HAND);
        // 10 blocks off at the same height: inside the search box, past its radius of 8
        player.interactOn(ExampleWorld.bat(level, 4, 3, 2), InteractionHand.MAIN_HAND);
        level.tick();
        // Flying to that bat would keep it level; its own flight climbs or sinks.
        assertTrue(bat.getDeltaMovement().y != 0);
    }

    @Test
    void noExperienceWhileMobDropsAreOff() {
        ServerLevel level = ExampleWorld.cave();
        level.getGameRules().set(GameRules.MOB_DROPS, false);
        Player player = Game.player(level, Items.APPLE, 2, 0, 1, 0);
        player.interactOn(ExampleWorld.bat(level, -1, 3, 0), InteractionHand.MAIN_HAND);
        player.interactOn(ExampleWorld.bat(level, 1, 3, 0), InteractionHand.MAIN_HAND);
        Game.tick(level, 200);
        // With drops off the baby is still born, as three bats show, but no orb appears.
        assertEquals(3, level.getEntitiesOfClass(Bat.class, CAVE, bat -> true).size());
        assertTrue(level.getEntitiesOfClass(ExperienceOrb.class, CAVE, orb -> true).isEmpty());
    }

    @Test
    void loveEndsWhenHurtOrRunOutAndKeepsTheBatAwake() {
        ServerLevel level = ExampleWorld.cave();
        Player player = Game.player(level, Items.APPLE, 2, 0, 1, 0);
        Bat hurt = ExampleWorld.bat(level, -5, 5.1, -5);
        Bat lonely = ExampleWorld.bat(level, 5, 5.1, 5);
        player.interactOn(hurt, InteractionHand.MAIN_HAND);
        player.interactOn(lonely, InteractionHand.MAIN_HAND);
        // One point of damage ends love at once.
        hurt.hurtServer(level, new DamageSource("generic"), 1);
        assertFalse(mod(hurt).canticles$breeding().isInLove());
        player.discard();
        for (int tick = 1; tick < 600; tick++) {
            level.tick();
            // During the 599 ticks after feeding, the bat in love never rests.
            assertFalse(lonely.isResting(), "rested in love at tick " + tick);
        }
        assertTrue(mod(lonely).canticles$breeding().isInLove());
        level.tick();
        // The 600th tick uses up the last of its love.
        assertFalse(mod(lonely).canticles$breeding().isInLove());
    }

    @Test
    void aBabyGrowsUpSoonerWhenFed() {
        ServerLevel level = ExampleWorld.cave();
        Bat baby = ExampleWorld.bat(level, 0.5, 5.1, 0.5);
        // becomeBaby uses the live config's breeding rules, which here are the defaults written by
        // Game.start.
        mod(baby).canticles$becomeBaby(Canticles.config().batBreeding());
        assertEquals(0.45F, baby.getBbHeight(), 1e-6);
        assertEquals(InteractionResult.SUCCESS_SERVER, Game.player(level, Items.APPLE, 1, 0, 1, 3).interactOn(baby, InteractionHand.MAIN_HAND));
        assertEquals(ParticleTypes.HAPPY_VILLAGER, level.particles.getLast().type());
        // Right after the feed the age reads -21600, so it takes 21600 more ticks to grow up:
        // still a baby after 21599 of them and grown on the next, at the full 0.9 height.
        assertEquals(-21600, mod(baby).canticles$breeding().ageTicks());
        Game.tick(level, 21599);
        assertTrue(mod(baby).canticles$breeding().isBaby());
        level.tick();
        assertFalse(mod(baby).canticles$breeding().isBaby());
        assertEquals(0.9F, baby.getBbHeight(), 1e-6);
    }

    @Test
    void aSavedBatLoadsWithItsBreedingStateAndGuano() {
        ServerLevel level = ExampleWorld.cave();
        CompoundTag saved = new CompoundTag();
        // The three NBT keys the mod reads: a cooldown, a negative age, which loads as a baby at
        // 0.45 high, and a guano resting count.
        saved.putInt("CanticlesBreedingCooldown", 100);
        saved.putInt("CanticlesAge", -500);
        saved.putInt("CanticlesRestingTicks", 42);
        Bat bat = EntityTypes.BAT.create(level, EntitySpawnReason.LOAD);
        bat.load(saved);
        assertEquals(0.45F, bat.getBbHeight(), 1e-6);
        CompoundTag again = new CompoundTag();
        bat.saveWithoutId(again);
        // Saving again writes all three values back unchanged.
        assertEquals(100, again.getIntOr("CanticlesBreedingCooldown", 0));
        assertEquals(-500, again.getIntOr("CanticlesAge", 0));
        assertEquals(42, again.getIntOr("CanticlesRestingTicks", 0));

        Bat inLove = ExampleWorld.bat(level, 0, 3, 0);
        Game.player(level, Items.APPLE, 1, 0, 1, 0).interactOn(inLove, InteractionHand.MAIN_HAND);
        CompoundTag love = new CompoundTag();
        inLove.saveWithoutId(love);
        Bat loaded = EntityTypes.BAT.create(level, EntitySpawnReason.LOAD);
        loaded.load(love);
        // A bat saved straight after feeding, without a tick in between, loads with its full 600
        // ticks of love.
        assertEquals(600, mod(loaded).canticles$breeding().loveTicks());
    }
}
