/*
 * Drives BatBreedingState, BatBreedingRules and BatGuanoState directly, with no world, under
 * BatBreedingRules.DEFAULTS. The numbers follow from those defaults: love of 600 ticks, a cooldown
 * of 6000, a baby age of -21600 and a courtship of 60. restore takes love, cooldown and age in
 * that order, as the cases that it rejects show.
 */
package dev.telvetia.canticles.bat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telvetia.canticles.bat.BatBreedingState.FeedOutcome;
import dev.telvetia.canticles.guano.GuanoRules;

import org.junit.jupiter.api.Test;

class BatBreedingRulesTest {
    private static final BatBreedingRules RULES = BatBreedingRules.DEFAULTS;

    @Test
    void feedingRefusesABatInLoveOrOnCooldownWithoutRefreshingLove() {
        BatBreedingState bat = BatBreedingState.adult();
        assertEquals(FeedOutcome.FELL_IN_LOVE, bat.feed(RULES));
        bat.tick();
        assertEquals(FeedOutcome.REFUSED, bat.feed(RULES));
        // One tick took love from 600 to 599, and the refused feed left it there instead of
        // refilling it.
        assertEquals(599, bat.loveTicks());
        bat.mated(RULES);
        assertEquals(FeedOutcome.REFUSED, bat.feed(RULES));
        // mated set the cooldown to 6000, and a feed during the cooldown is refused without
        // changing it.
        assertEquals(6000, bat.cooldownTicks());
    }

    @Test
    void feedingABabyTakesAFractionOfItsWaitAndAlwaysATick() {
        BatBreedingState baby = BatBreedingState.baby(RULES);
        assertEquals(FeedOutcome.GREW, baby.feed(RULES));
        assertEquals(FeedOutcome.GREW, baby.feed(RULES));
        // The two feeds together take 2160 ticks off the starting -21600.
        assertEquals(-21600 + 2160, baby.ageTicks());
        BatBreedingState almost = BatBreedingState.restore(0, 0, -5);
        almost.feed(RULES);
        // From -5 a feed moves the age only to -4: the step is never less than one tick.
        assertEquals(-4, almost.ageTicks());
    }

    @Test
    void courtshipHoldsAtItsLengthAndEndsWithLove() {
        // In love for 2 ticks, with no cooldown, as an adult.
        BatBreedingState bat = BatBreedingState.restore(2, 0, 0);
        for (int i = 1; i < 60; i++) {
            assertFalse(bat.court(RULES));
        }
        // The 60th call is the first to report a finished courtship, and later calls keep
        // reporting it while the count stays at 60.
        assertTrue(bat.court(RULES));
        assertTrue(bat.court(RULES));
        assertEquals(60, bat.courtshipTicks());
        bat.tick();
        assertEquals(60, bat.courtshipTicks());
        bat.tick();
        // The second tick uses up the 2 ticks of love, which ends love and resets the courtship to
        // 0; court and mated then throw because the bat is not in love.
        assertFalse(bat.isInLove());
        assertEquals(0, bat.courtshipTicks());
        assertThrows(IllegalStateException.class, () -> bat.court(RULES));
        assertThrows(IllegalStateException.class, () -> bat.mated(RULES));
    }

    @Test
    void restoringRejectsImpossibleStates() {
        // Rejected in turn: a baby in love, love together with a cooldown, a positive age and
        // negative love.
        assertThrows(IllegalArgumentException.class, () -> BatBreedingState.restore(10, 0, -1));
        assertThrows(IllegalArgumentException.class, () -> BatBreedingState.restore(10, 5, 0));
        assertThrows(IllegalArgumentException.class, () -> BatBreedingState.restore(0, 0, 1));
        assertThrows(IllegalArgumentException.class, () -> BatBreedingState.restore(-1, 0, 0));
    }

    @Test
    void rulesRejectBreedingThatCouldNeverHappen() {
        // Each case changes one argument of the valid set (600, 60, 1, 1, 0.1, 0.5, 8, 2): a first
        // argument equal to the second, a NaN, a 1 in place of 0.5, and a last argument equal to
        // the one before it, which fails with a message naming bat_breeding.mating_distance.
        assertThrows(IllegalArgumentException.class, () -> new BatBreedingRules(60, 60, 1, 1, 0.1, 0.5, 8, 2));
        assertThrows(IllegalArgumentException.class, () -> new BatBreedingRules(600, 60, 1, 1, Double.NaN, 0.5, 8, 2));
        assertThrows(IllegalArgumentException.class, () -> new BatBreedingRules(600, 60, 1, 1, 0.1, 1, 8, 2));
        String message = assertThrows(IllegalArgumentException.class, () -> new BatBreedingRules(600, 60, 1, 1, 0.1, 0.5, 8, 8)).getMessage();
        assertTrue(message.startsWith("bat_breeding.mating_distance"), message);
    }

    @Test
    void guanoFallsEveryTicksPerLayerRestingTicks() {
        GuanoRules rules = new GuanoRules(true, 3, 8, 16, 0.8, true, true);
        // A negative count is restored as 0.
        BatGuanoState guano = BatGuanoState.restore(-7);
        assertEquals(0, guano.restingTicks());
        assertFalse(guano.tick(true, rules));
        assertFalse(guano.tick(false, rules));
        assertFalse(guano.tick(true, rules));
        // Under these rules the drop comes on the fourth call, after three resting ticks with a
        // non-resting one among them, and the drop sets the count back to 0.
        assertTrue(guano.tick(true, rules));
        assertEquals(0, guano.restingTicks());
        // A restored count of 50 is already past the 3 in the rules, so the next resting tick
        // drops guano.
        assertTrue(BatGuanoState.restore(50).tick(true, rules));
    }
}
