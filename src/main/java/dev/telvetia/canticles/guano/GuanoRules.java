package dev.telvetia.canticles.guano;

/**
 * Tunable behaviour of guano.
 *
 * @param ticksPerLayer  ticks it takes to deliver one layer
 * @param maxLayers      most layers a guano block can reach
 * @param maxFallDistance furthest guano may fall
 * @param speedFactor    speed factor applied by guano
 * @param gunpowderRecipe whether the gunpowder recipe is enabled
 * @param nightVisionPotion whether the night vision potion recipe is enabled
 */
public record GuanoRules(
        boolean enabled,
        int ticksPerLayer,
        int maxLayers,
        int maxFallDistance,
        double speedFactor,
        boolean gunpowderRecipe,
        boolean nightVisionPotion
) {
    /// Layers in a full block.
    public static final int LAYERS_PER_BLOCK = 8;

    /**
     * 12 000 ticks is ten minutes at 20 ticks per second, and 8 layers makes a full block.
     */
    public static final GuanoRules DEFAULTS = new GuanoRules(
            true, 12_000, LAYERS_PER_BLOCK, 16, 0.8, true, true
    );

    /**
     * Checks the ranges:
     * <ul>
     * <li>{@code ticksPerLayer} has to be above 0
     * <li>{@code maxLayers} goes from 1 to {@value #LAYERS_PER_BLOCK}
     * <li>{@code maxFallDistance} has to reach at least 2
     * <li>{@code speedFactor} has to be above 0 and at most 1, and must not round to 0 as a float
     * </ul>
     *
     * @throws IllegalArgumentException the field is out of range, message names it
     */
    public GuanoRules {
        if (ticksPerLayer <= 0) {
            throw new IllegalArgumentException(
                    "guano.ticks_per_layer must be above 0, but is " + ticksPerLayer);
        }
        if (maxLayers < 1 || maxLayers > LAYERS_PER_BLOCK) {
            throw new IllegalArgumentException(
                    "guano.max_layers must be between 1 and " + LAYERS_PER_BLOCK + ", but is " + maxLayers);
        }
        // GuanoFall rejects landings at fallen 0 or 1 and guano met on the last step, so below 2
        // nothing could ever be placed or grown.
        if (maxFallDistance < 2) {
            throw new IllegalArgumentException(
                    "guano.max_fall_distance must be 2 or more, but is " + maxFallDistance);
        }
        // A tiny positive value such as 1e-50 passes as a double but becomes 0 as a float, so it
        // gets its own message.
        if (speedFactor > 0.0 && (float) speedFactor == 0.0F) {
            throw new IllegalArgumentException(
                    "guano.speed_factor is too close to 0 for the game to use: " + speedFactor);
        }
        // Written as a negated range so NaN fails too. The lower bound is checked on the float
        // value.
        if (!((float) speedFactor > 0.0F && speedFactor <= 1.0)) {
            throw new IllegalArgumentException(
                    "guano.speed_factor must be above 0 and at most 1, but is " + speedFactor);
        }
    }
}
