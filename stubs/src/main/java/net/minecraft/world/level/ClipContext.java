// Stand-in for the game's ClipContext: a ray, and which blocks and fluids stop it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid) {
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to, block, fluid);
    }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext context) {
        this(from, to, block, fluid);
    }

    public enum Block {
        COLLIDER
    }

    public enum Fluid {
        NONE, ANY
    }
}
