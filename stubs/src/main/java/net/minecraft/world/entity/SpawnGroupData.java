// Stand-in for the game's SpawnGroupData: what a spawn hands on to the rest of its group.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
