// Stand-in for the game's ChunkAccess: a 16 by 16 column of the world.
package net.minecraft.world.level.chunk;

public record ChunkAccess(int x, int z) {
}
