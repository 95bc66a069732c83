/*
 * Drives BatHoverState, BatRoostState and the validation of BatTemptRules and BatRoostRules
 * directly, with no world. Hovering uses BatTemptRules.DEFAULTS, under which a hover lasts 60
 * ticks and is followed by a 60-tick cooldown.
 */
package dev.telvetia.canticles.bat;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class BatSteeringRulesTest {
    private static final BatTemptRules RULES = BatTemptRules.DEFAULTS;

    @Test
    void aHoverThatRunsOutStartsTheCooldownAndOneStoppedEarlyDoesNot() {
        BatHoverState hover = new BatHoverState();
        hover.startHovering(RULES);
        for (int i = 0; i < 60; i++) {
            hover.tick(RULES);
        }
        // After 60 ticks the hover ends and a cooldown of 60 starts; a new hover cannot start
        // during it, and each tick takes one off.
        assertFalse(hover.isHovering());
        assertEquals(60, hover.cooldownTicks());
        assertThrows(IllegalStateException.class, () -> hover.startHovering(RULES));
        hover.tick(RULES);
        assertEquals(59, hover.cooldownTicks());

        BatHoverState stopped = new BatHoverState();
        stopped.startHovering(RULES);
        stopped.stopHovering();
        // A hover stopped by hand starts no cooldown, so another can begin at once.
        assertTrue(stopped.canStartHovering());
    }

    @Test
    void aFlightToARoostGivesUpWhenItsTimeRunsOut() {
        BatRoostState roost = new BatRoostState();
        BlockPos.MutableBlockPos spot = new BlockPos.MutableBlockPos(1, 5, 0);
        roost.headFor(spot, 3);
        spot.set(9, 9, 9);
        // headFor kept its own copy of the position: moving the mutable position afterwards leaves
        // the spot at (1, 5, 0).
        assertEquals(new BlockPos(1, 5, 0), roost.spot());
        assertTrue(roost.tick());
        assertTrue(roost.tick());
        // Given 3 ticks, tick returns true twice and false on the third, which also clears the
        // spot.
        assertFalse(roost.tick());
        assertEquals(null, roost.spot());
        roost.forget();
        assertTrue(roost.takeRestHereNextTime());
        // After forget, takeRestHereNextTime is true once and then false.
        assertFalse(roost.takeRestHereNextTime());
        // A time of 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> roost.headFor(spot, 0));
    }

    @Test
    void spotsNextToARestingBatComeLayerByLayerNearestFirst() {
        BlockPos resting = new BlockPos(0, 5, 0);
        List<BlockPos> spots = BatRoostState.spotsNextTo(resting, new BlockPos(4, 3, 1));
        // The 26 spots are the 3 by 3 by 3 cube around the resting block, less the block itself.
        assertEquals(26, spots.size());
        assertFalse(spots.contains(resting));
        // Toward (4, 3, 1) the order here runs through layer y 5 (indices 0 to 7), then y 4 (8 to
        // 16), then y 6 (17 to 25), each layer starting at its spot nearest that point.
        assertEquals(new BlockPos(1, 5, 1), spots.getFirst());
        assertEquals(new BlockPos(1, 4, 1), spots.get(8));
        assertEquals(6, spots.get(17).getY());
        // nextTo holds when each coordinate differs by at most one: (1, 6, -1) passes, and (2, 5,
        // 0) is two off in x.
        assertTrue(BatRoostState.nextTo(resting, new BlockPos(1, 6, -1)));
        assertFalse(BatRoostState.nextTo(resting, new BlockPos(2, 5, 0)));
    }

    @Test
    void rulesRejectAFlutterOutsideTheTemptRangeAndAFarSearch() {
        // Rejected in turn: a first argument equal to the second and a negative fourth; a fourth
        // of 0 is allowed. A roost search of 64.5 and a NaN one are rejected.
        assertThrows(IllegalArgumentException.class, () -> new BatTemptRules(2, 2, 60, 60, 1.75));
        assertThrows(IllegalArgumentException.class, () -> new BatTemptRules(10, 2, 60, -1, 1.75));
        assertDoesNotThrow(() -> new BatTemptRules(10, 2, 60, 0, 1.75));
        assertThrows(IllegalArgumentException.class, () -> new BatRoostRules(true, 64.5));
        assertThrows(IllegalArgumentException.class, () -> new BatRoostRules(true, Double.NaN));
    }
}
