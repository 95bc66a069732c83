package net.minecraft.world.entity;

// Stand-in for the game's SpawnGroupData: what a spawn hands on to the rest of its group.
public interface SpawnGroupData {
}
