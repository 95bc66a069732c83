package dev.telvetia.canticles.bat;

/**
 * How bats reproduce.
 *
 * @param loveTicks how long love lasts once a bat takes the food, if it does not mate in the meantime.
 * @param cooldownTicks how long a bat that has mated must wait before it can fall in love again.
 * @param babyTicks how long a baby takes to grow up.
 * @param feedGrowthFraction how much of what is left of a baby's wait one feeding takes off.
 * @param babyScale how small a baby is to an adult, as a fraction of it.
 * @param partnerSearchRadius how far a bat looks for a partner.
 * @param matingDistance how close together two bats that are in love must be to mate.
 */
public record BatBreedingRules(
        int loveTicks,
        int courtshipTicks,
        int cooldownTicks,
        int babyTicks,
        double feedGrowthFraction,
        double babyScale,
        double partnerSearchRadius,
        double matingDistance
) {
    public static final int MAX_BREEDING_EXPERIENCE = 7;
    public static final int LOVE_HEART_INTERVAL_TICKS = 10;

    /**
     * These pass the checks below: courtship 60 is under love 600, and mating distance 2.0 is
     * under search radius 8.0.
     */
    public static final BatBreedingRules DEFAULTS
            = new BatBreedingRules(600, 60, 6000, 24000, 0.1, 0.5, 8.0, 2.0);

    public BatBreedingRules {
        requirePositive("bat_breeding.love_ticks", loveTicks);
        requirePositive("bat_breeding.courtship_ticks", courtshipTicks);
        // Courtship is wiped on the tick love runs out, so a courtship as long as love could never
        // finish.
        if (courtshipTicks >= loveTicks) {
            // courtship has to finish before love runs out
            throw new IllegalArgumentException(
                    "bat_breeding.courtship_ticks must be less than bat_breeding.love_ticks"
                            + ", or bats could never breed, but is " + courtshipTicks
                            + " with love_ticks " + loveTicks);
        }
        requirePositive("bat_breeding.cooldown_ticks", cooldownTicks);
        requirePositive("bat_breeding.baby_ticks", babyTicks);
        // Written negated so NaN fails the check as well as out-of-range values.
        if (!(feedGrowthFraction > 0 && feedGrowthFraction <= 1)) {
            throw new IllegalArgumentException(
                    "bat_breeding.feed_growth_fraction must be above 0 and at most 1, but is " + feedGrowthFraction);
        }
        // Below 1, so a baby is always smaller than an adult.
        if (!(babyScale > 0 && babyScale < 1)) {
            throw new IllegalArgumentException(
                    "bat_breeding.baby_scale must be above 0 and below 1, but is " + babyScale);
        }
        if (!(partnerSearchRadius > 0)) {
            throw new IllegalArgumentException("bat_breeding.partner_search_radius must be above 0, but is " + partnerSearchRadius);
        }
        // Bats have to be found before they can mate, so the mating distance must fall inside the
        // search radius.
        if (!(matingDistance > 0 && matingDistance < partnerSearchRadius)) {
            throw new IllegalArgumentException(
                    "bat_breeding.mating_distance must be above 0 and less than "
                            + "bat_breeding.partner_search_radius, but is " + matingDistance
                            + " with partner_search_radius " + partnerSearchRadius);
        }
    }

    /**
     * Zero is rejected too: each of these lengths has to last at least a tick.
     */
    private static void requirePositive(String name, int value) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " must be above 0, but is " + value);
        }
    }
}
