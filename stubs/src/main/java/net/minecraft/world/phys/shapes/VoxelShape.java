// Stand-in for the game's VoxelShape: here one box within the block, or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public final class VoxelShape {
    private final @Nullable AABB box;

    VoxelShape(@Nullable AABB box) {
        this.box = box;
    }

    public boolean isEmpty() {
        return box == null;
    }

    /** The box within the block, from 0 to 1; throws on an empty shape. */
    public AABB bounds() {
        if (box == null) {
            throw new UnsupportedOperationException("No bounds for empty shape");
        }
        return box;
    }

}
