// Stand-in for the game's DifficultyInstance: how hard the game is at a place.
package net.minecraft.world;

public record DifficultyInstance(float effectiveDifficulty) {
}
