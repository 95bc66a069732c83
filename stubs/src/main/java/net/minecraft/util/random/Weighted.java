package net.minecraft.util.random;

// Stand-in for the game's Weighted: a value and its weight.
public record Weighted<T>(T value, int weight) {
}
