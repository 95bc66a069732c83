// Stand-in for the game's InterpolationHandler: on a client, where the server last put an entity,
// which it moves toward a little every tick.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class InterpolationHandler {
    private final Entity entity;
    private @Nullable Target target;
    private int steps;

    InterpolationHandler(Entity entity) {
        this.entity = entity;
    }

    public @Nullable Target target() {
        return target;
    }

    public void interpolateTo(Vec3 position, float yRot, float xRot) {
        target = new Target(position, yRot, xRot);
        steps = 3;
    }

    public void cancel() {
        target = null;
        steps = 0;
    }

    /** Moves the entity one step of the way to the target. */
    public void interpolate() {
        if (target == null) {
            return;
        }
        Vec3 gap = target.position().subtract(entity.position());
        entity.setPos(entity.position().add(gap.scale(1.0 / steps)));
        if (--steps == 0) {
            entity.setYRot(target.yRot());
            entity.setXRot(target.xRot());
            target = null;
        }
    }

    public record Target(Vec3 position, float yRot, float xRot) {
    }
}
