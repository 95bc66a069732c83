package net.minecraft.world.damagesource;

// Stand-in for the game's DamageSource: what did the damage.
public record DamageSource(String type) {
}
