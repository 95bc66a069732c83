package net.minecraft.resources;

// Stand-in for the game's RegistryOps: only the lookup that resource conditions are handed.
public final class RegistryOps {
    private RegistryOps() {
    }

    public interface RegistryInfoLookup {
    }
}
