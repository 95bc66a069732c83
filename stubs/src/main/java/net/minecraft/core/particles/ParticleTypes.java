// Stand-in for the game's particle types.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions HEART = new Simple("heart");
    public static final ParticleOptions HAPPY_VILLAGER = new Simple("happy_villager");

    private ParticleTypes() {
    }

    public record Simple(String name) implements ParticleOptions {
    }
}
