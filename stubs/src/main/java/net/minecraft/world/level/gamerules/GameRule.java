package net.minecraft.world.level.gamerules;

// Stand-in for the game's GameRule: a named rule and its default.
public record GameRule<T>(String name, T defaultValue) {
}
