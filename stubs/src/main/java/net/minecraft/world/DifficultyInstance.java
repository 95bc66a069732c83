package net.minecraft.world;

// Stand-in for the game's DifficultyInstance: how hard the game is at a place.
public record DifficultyInstance(float effectiveDifficulty) {
}
