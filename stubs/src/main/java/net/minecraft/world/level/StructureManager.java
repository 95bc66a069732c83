// Stand-in for the game's StructureManager; worlds here have no structures.
package net.minecraft.world.level;

public class StructureManager {
}
