// Stand-in for the game's TargetingConditions: a range, line of sight and a selector.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

public final class TargetingConditions {
    private double range = -1;
    private boolean checkLineOfSight = true;
    private @Nullable Selector selector;

    public static TargetingConditions forNonCombat() {
        return new TargetingConditions();
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        checkLineOfSight = false;
        return this;
    }

    public TargetingConditions selector(Selector selector) {
        this.selector = selector;
        return this;
    }

    /**
     * Unlike the game, no check that the target is alive or is not the source, and no floor of 2
     * on the range.
     */
    public boolean test(ServerLevel level, @Nullable LivingEntity source, LivingEntity target) {
        if (selector != null && !selector.test(target, level)) {
            return false;
        }
        if (source == null) {
            return true;
        }
        return (range < 0 || source.distanceTo(target) <= range)
                && (!checkLineOfSight || source.hasLineOfSight(target));
    }

    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
