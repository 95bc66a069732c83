package dev.telvetia.canticles.bat;

/**
 * How tempted bats behave.
 *
 * @param temptRange how close it takes the player to tempt a bat at all.
 * @param flutterRadius how close a tempted bat comes to its player, in blocks. Less than {@code temptRange}.
 * @param hoverTicks how long a hover lasts.
 * @param hoverCooldownTicks how long a bat must wait between hovers.
 */
public record BatTemptRules(
        double temptRange,
        double flutterRadius,
        int hoverTicks,
        int hoverCooldownTicks,
        double hoverDistance
) {
    public static final BatTemptRules DEFAULTS
            = new BatTemptRules(10, 2, 60, 60, 1.75);

    public BatTemptRules {
        if (!(temptRange > 0)) {
            throw new IllegalArgumentException("bat_tempting.tempt_range must be above 0, but is " + temptRange);
        }
        // Negated so NaN fails; a bat flutters inside the range that tempts it.
        if (!(flutterRadius > 0 && flutterRadius < temptRange)) {
            throw new IllegalArgumentException("bat_tempting.flutter_radius must be above 0 and less than bat_tempting.tempt_range"
                    + ", but is " + flutterRadius + " with tempt_range " + temptRange);
        }
        if (hoverTicks <= 0) {
            throw new IllegalArgumentException("bat_tempting.hover_ticks must be above 0, but is " + hoverTicks);
        }
        // Zero is allowed: a bat may start a new hover on the tick after one ends.
        if (hoverCooldownTicks < 0) {
            throw new IllegalArgumentException("bat_tempting.hover_cooldown_ticks must be 0 or more, but is " + hoverCooldownTicks);
        }
        // Negated so NaN is rejected.
        if (!(hoverDistance > 0)) {
            throw new IllegalArgumentException("bat_tempting.hover_distance must be above 0, but is " + hoverDistance);
        }
    }
}
