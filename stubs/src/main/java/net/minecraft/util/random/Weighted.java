// Stand-in for the game's Weighted: a value and its weight.
package net.minecraft.util.random;

public record Weighted<T>(T value, int weight) {
}
