package net.minecraft.world.entity;

// Stand-in for the game's EntitySpawnReason.
public enum EntitySpawnReason {
    NATURAL, BREEDING, SPAWN_EGG, LOAD, COMMAND
}
