package dev.telvetia.canticles.bat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

import org.jspecify.annotations.Nullable;

/**
 * Where a resting bat is heading, and whether its next rest happens where it is.
 */
public final class BatRoostState {
    private @Nullable BlockPos spot;
    private int ticksLeft;
    private boolean restHereNextTime;

    /** Where the bat is flying to, if it is flying to anywhere at all. */
    public @Nullable BlockPos spot() {
        return spot;
    }

    /** Ticks left before the bat gives up on reaching {@link #spot()}. */
    public int ticksLeft() {
        return ticksLeft;
    }

    /** Starts a flight that must be over in {@code ticks} ticks. */
    public void headFor(BlockPos spot, int ticks) {
        if (ticks <= 0) {
            throw new IllegalArgumentException("A bat needs some time to reach its spot, but got " + ticks + " ticks");
        }
        // Stored as an immutable copy, so a mutable position the caller reuses can't move the
        // target.
        this.spot = spot.immutable();
        this.ticksLeft = ticks;
        // A new flight clears any earlier give-up mark.
        this.restHereNextTime = false;
    }

    /** @return false once the bat has run out of time getting there, and should stop flying at its spot. */
    public boolean tick() {
        if (spot == null) {
            return false;
        }
        // headFor(spot, 3) gives two ticks that return true; the third gives up.
        if (--ticksLeft <= 0) {
            giveUp();
            return false;
        }
        return true;
    }

    /** Drops the spot and marks that the next rest happens where the bat is. */
    public void giveUp() {
        spot = null;
        ticksLeft = 0;
        restHereNextTime = true;
    }

    /** Drops the spot without arriving. */
    public void forget() {
        // Unlike giveUp(), this leaves the rest-here mark unchanged.
        spot = null;
        ticksLeft = 0;
    }

    /**
     * Reads and clears the mark left by {@link #giveUp()}.
     *
     * @return whether the next rest should happen where the bat is
     */
    public boolean takeRestHereNextTime() {
        boolean was = restHereNextTime;
        restHereNextTime = false;
        return was;
    }

    /**
     * The twenty-six blocks around a resting bat: its own layer first, then the one below, then
     * the one above, each layer nearest to {@code from} first, ties broken by x and then z.
     */
    public static List<BlockPos> spotsNextTo(BlockPos resting, BlockPos from) {
        List<BlockPos> spots = new ArrayList<>(26);
        for (int dy : new int[]{0, -1, 1}) {
            List<BlockPos> layer = new ArrayList<>(9);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // Skips only the centre block: 27 − 1 = 26.
                    if (dx != 0 || dz != 0 || dy != 0) {
                        layer.add(resting.offset(dx, dy, dz));
                    }
                }
            }
            // Sorting runs within a layer only, so layer order always beats distance; the x and z
            // tie-breaks make the order fixed.
            layer.sort(Comparator.comparingDouble((BlockPos spot) -> spot.distSqr(from))
                    .thenComparingInt(Vec3i::getX)
                    .thenComparingInt(Vec3i::getZ));
            spots.addAll(layer);
        }
        return spots;
    }

    /** Whether two block positions are the same or share a face, edge or corner. */
    public static boolean nextTo(BlockPos a, BlockPos b) {
        // Also true when a and b are the same position.
        return Math.abs(a.getX() - b.getX()) <= 1
                && Math.abs(a.getY() - b.getY()) <= 1
                && Math.abs(a.getZ() - b.getZ()) <= 1;
    }
}
