// Stand-in for the game's RegistryOps: only the lookup that resource conditions are handed.
package net.minecraft.resources;

public final class RegistryOps {
    private RegistryOps() {
    }

    public interface RegistryInfoLookup {
    }
}
