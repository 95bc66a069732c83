// Stand-in for the game's DamageSource: what did the damage.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {
}
