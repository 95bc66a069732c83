package dev.telvetia.canticles.bat;

/**
 * Whether a tempted bat is hovering, and the cooldown that follows each hover.
 */
public final class BatHoverState {
    private int hoverTicks;
    private int cooldownTicks;

    public boolean isHovering() {
        return hoverTicks > 0;
    }

    /**
     * A hover stopped early leaves no cooldown, so a new hover can start at once.
     */
    public boolean canStartHovering() {
        return hoverTicks == 0 && cooldownTicks == 0;
    }

    public void startHovering(BatTemptRules rules) {
        if (!canStartHovering()) {
            throw new IllegalStateException("A bat that is hovering or on cooldown can't start hovering");
        }
        hoverTicks = rules.hoverTicks();
    }

    /**
     * Counts down the hover, starting the cooldown when it ends, and otherwise counts down the
     * cooldown.
     */
    public void tick(BatTemptRules rules) {
        // The cooldown starts on the tick the hover reaches zero and counts down only from the
        // next tick.
        if (hoverTicks > 0) {
            hoverTicks--;
            if (hoverTicks == 0) {
                cooldownTicks = rules.hoverCooldownTicks();
            }
        } else if (cooldownTicks > 0) {
            cooldownTicks--;
        }
    }

    /**
     * Unlike a hover that runs out, this does not start the cooldown.
     */
    public void stopHovering() {
        hoverTicks = 0;
    }

    public int hoverTicks() {
        return hoverTicks;
    }

    public int cooldownTicks() {
        return cooldownTicks;
    }
}
