package net.minecraft.core.particles;

// Stand-in for the game's particle types.
public final class ParticleTypes {
    public static final ParticleOptions HEART = new Simple("heart");
    public static final ParticleOptions HAPPY_VILLAGER = new Simple("happy_villager");

    private ParticleTypes() {
    }

    public record Simple(String name) implements ParticleOptions {
    }
}
