package dev.telvetia.canticles.neoforge;

import dev.telvetia.canticles.platform.Platform;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/** The {@link Platform} on NeoForge, named in this loader's META-INF/services. */
public final class NeoForgePlatform implements Platform {
  @Override
  public String name() {
    return "NeoForge";
  }

  @Override
  public Path configDir() {
    return FMLPaths.CONFIGDIR.get();
  }
}
