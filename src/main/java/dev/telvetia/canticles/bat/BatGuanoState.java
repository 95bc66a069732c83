package dev.telvetia.canticles.bat;

import dev.telvetia.canticles.guano.GuanoRules;

/**
 * How far along a resting bat is toward depositing its next layer, in resting ticks.
 */
public final class BatGuanoState {
    private int restingTicks;

    private BatGuanoState(int restingTicks) {
        this.restingTicks = restingTicks;
    }

    /** A bat with no resting ticks counted yet. */
    public static BatGuanoState fresh() {
        return new BatGuanoState(0);
    }

    /** Restores a saved value, raising a negative one to zero. */
    public static BatGuanoState restore(int restingTicks) {
        return new BatGuanoState(Math.max(0, restingTicks));
    }

    /**
     * @return whether this tick deposits guano
     */
    public boolean tick(boolean resting, GuanoRules rules) {
        // Ticks spent not resting keep the count, so progress adds up over separate rests.
        if (!resting) {
            return false;
        }
        restingTicks++;
        // With ticksPerLayer 200, guano falls on every 200th resting tick; >= also catches a
        // restored count above a lowered limit.
        if (restingTicks >= rules.ticksPerLayer()) {
            restingTicks = 0;
            return true;
        }
        return false;
    }

    public int restingTicks() {
        return restingTicks;
    }
}
