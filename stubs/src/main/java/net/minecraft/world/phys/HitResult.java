// Stand-in for the game's HitResult: whether a ray hit something.
package net.minecraft.world.phys;

public record HitResult(Type getType) {
    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
