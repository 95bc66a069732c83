package net.minecraft.world.level;

// Stand-in for the game's StructureManager; worlds here have no structures.
public class StructureManager {
}
