package dev.telvetia.canticles.bat;

/**
 * The mod's state that the mixins add to bats.
 */
public interface CanticlesBat {
    /**
     * The state classes hold no reference to the bat; these accessors are the way to reach a bat's
     * state.
     */
    BatBreedingState canticles$breeding();

    BatHoverState canticles$hover();

    BatGuanoState canticles$guano();

    BatRoostState canticles$roost();

    void canticles$decideToRest();

    /** Makes this bat into a baby under {@code rules}. */
    void canticles$becomeBaby(BatBreedingRules rules);
}
