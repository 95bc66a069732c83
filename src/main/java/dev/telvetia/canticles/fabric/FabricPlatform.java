package dev.telvetia.canticles.fabric;

import dev.telvetia.canticles.platform.Platform;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** The {@link Platform} on Fabric, named in this loader's META-INF/services. */
public final class FabricPlatform implements Platform {
    @Override
    public String name() {
        return "Fabric";
    }

    @Override
    public Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }
}
