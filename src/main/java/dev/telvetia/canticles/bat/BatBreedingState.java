package dev.telvetia.canticles.bat;

/**
 * The breeding state of one bat.
 *
 * <p>A bat in love can be neither a baby nor on cooldown.
 */
public final class BatBreedingState {
    private int loveTicks;
    private int courtshipTicks;
    private int cooldownTicks;
    /** Negative while a baby: how far from growing up it is. */
    private int ageTicks;

    /**
     * Courtship is not a parameter; a built or restored bat always starts with none.
     */
    private BatBreedingState(int loveTicks, int cooldownTicks, int ageTicks) {
        if (loveTicks < 0 || cooldownTicks < 0 || ageTicks > 0) {
            throw new IllegalArgumentException(
                    "Invalid bat breeding state: love=" + loveTicks + ", cooldown=" + cooldownTicks + ", age=" + ageTicks);
        }
        if (loveTicks > 0 && (ageTicks < 0 || cooldownTicks > 0)) {
            throw new IllegalArgumentException(
                    "A bat in love can't be a baby or on cooldown: love=" + loveTicks
                            + ", cooldown=" + cooldownTicks + ", age=" + ageTicks);
        }
        this.loveTicks = loveTicks;
        this.cooldownTicks = cooldownTicks;
        this.ageTicks = ageTicks;
    }

    /** A grown bat, not in love and not on cooldown. */
    public static BatBreedingState adult() {
        return new BatBreedingState(0, 0, 0);
    }

    /** A newborn baby that waits out {@link BatBreedingRules#babyTicks()} before growing up. */
    public static BatBreedingState baby(BatBreedingRules rules) {
        return new BatBreedingState(0, 0, -rules.babyTicks());
    }

    /** For restoring saved state. Applies no invariants beyond those of the constructor. */
    public static BatBreedingState restore(int loveTicks, int cooldownTicks, int ageTicks) {
        return new BatBreedingState(loveTicks, cooldownTicks, ageTicks);
    }

    /** Offers food. Feeding a baby brings it closer to growing, feeding an adult puts it in love. */
    public FeedOutcome feed(BatBreedingRules rules) {
        if (isBaby()) {
            // With 24000 ticks and fraction 0.1, the first feeding takes off 2400, leaving 21600,
            // and the next takes off 2160.
            int remaining = -ageTicks;
            // at least a tick, so every feeding makes some progress
            ageTicks += Math.max(1, (int) (remaining * rules.feedGrowthFraction()));
            return FeedOutcome.GREW;
        }
        // A baby is never refused; an adult in love or on cooldown is, and its love timer is not
        // refreshed.
        if (isInLove() || cooldownTicks > 0) {
            return FeedOutcome.REFUSED;
        }
        loveTicks = rules.loveTicks();
        return FeedOutcome.FELL_IN_LOVE;
    }

    /**
     * Counts down love, cooldown and a baby's wait by one tick. Courtship ends when love does.
     */
    public void tick() {
        // Courtship is cleared only on the tick love reaches zero.
        if (loveTicks > 0 && --loveTicks == 0) {
            courtshipTicks = 0;
        }
        if (cooldownTicks > 0) {
            cooldownTicks--;
        }
        if (ageTicks < 0) {
            ageTicks++;
        }
    }

    /**
     * Advances courtship by one tick, up to the rules' courtship length.
     *
     * @return whether they have been together for long enough to mate.
     */
    public boolean court(BatBreedingRules rules) {
        if (!isInLove()) {
            throw new IllegalStateException("Only a bat in love can court");
        }
        // Held at the threshold rather than counting on, so it never grows past the rules' length.
        if (courtshipTicks < rules.courtshipTicks()) {
            courtshipTicks++;
        }
        return courtshipTicks >= rules.courtshipTicks();
    }

    /** Resets courtship. */
    public void stopCourting() {
        courtshipTicks = 0;
    }

    /** Whether this bat and a different bat are both in love. */
    public boolean canMateWith(BatBreedingState partner) {
        // Identity check, so a bat can't pair with itself.
        return partner != this && isInLove() && partner.isInLove();
    }

    /** Ends love and courtship and starts the cooldown. */
    public void mated(BatBreedingRules rules) {
        if (!isInLove()) {
            throw new IllegalStateException("Only a bat in love can mate");
        }
        loveTicks = 0;
        courtshipTicks = 0;
        // The cooldown is what makes the next feed() return REFUSED.
        cooldownTicks = rules.cooldownTicks();
    }

    /** Being hurt breaks love off. */
    public void hurt() {
        // Cooldown and age are left alone.
        loveTicks = 0;
        courtshipTicks = 0;
    }

    public boolean isInLove() {
        return loveTicks > 0;
    }

    public boolean isBaby() {
        return ageTicks < 0;
    }

    public int loveTicks() {
        return loveTicks;
    }

    /** How far two bats have got in courting. */
    public int courtshipTicks() {
        return courtshipTicks;
    }

    public int cooldownTicks() {
        return cooldownTicks;
    }

    public int ageTicks() {
        return ageTicks;
    }

    public enum FeedOutcome {FELL_IN_LOVE, GREW, REFUSED}
}
