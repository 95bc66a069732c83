package net.minecraft.world.phys;

// Stand-in for the game's HitResult: whether a ray hit something.
public record HitResult(Type getType) {
    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
