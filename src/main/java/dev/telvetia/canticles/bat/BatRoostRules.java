package dev.telvetia.canticles.bat;

/**
 * Where bats rest.
 *
 * @param searchDistance how far a resting bat looks for a spot, in blocks.
 */
public record BatRoostRules(
        boolean cluster,
        double searchDistance
) {
    public static final BatRoostRules DEFAULTS
            = new BatRoostRules(true, 16);

    /** The largest allowed search distance. */
    public static final double MAX_SEARCH_DISTANCE = 64;

    /**
     * How long a bat will spend flying at a spot before giving up on it.
     */
    public static final int GIVE_UP_TICKS = 200;

    public BatRoostRules {
        // Negated so NaN is rejected; the limit is shown as a whole number in the message.
        if (!(searchDistance > 0 && searchDistance <= MAX_SEARCH_DISTANCE)) {
            throw new IllegalArgumentException(
                    "bat_roosting.search_distance must be above 0 and at most " + (int) MAX_SEARCH_DISTANCE
                            + ", but is " + searchDistance);
        }
    }
}
