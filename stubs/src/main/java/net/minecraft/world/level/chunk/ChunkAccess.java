package net.minecraft.world.level.chunk;

// Stand-in for the game's ChunkAccess: a 16 by 16 column of the world.
public record ChunkAccess(int x, int z) {
}
