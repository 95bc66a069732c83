// Stand-in for the game's ServerChunkCache: here only the generator behind the level.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public record ServerChunkCache(ChunkGenerator getGenerator) {
}
