package dev.telvetia.canticles.platform;

import java.nio.file.Path;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The few platform specific services. Exactly one implementation is allowed and it is
 * discovered via {@link ServiceLoader}.
 */
public interface Platform {
  /**
   * This runs once, on first use of Platform. A wrong implementation count then surfaces as a
   * class initialization error.
   */
  Platform CURRENT = load();

  String name();

  Path configDir();

  private static Platform load() {
    // Fail loudly on zero/multiple implementations instead of picking a fallback.
    List<ServiceLoader.Provider<Platform>> implementations = ServiceLoader.load(Platform.class, Platform.class.getClassLoader()).stream().toList();
    if (implementations.size() != 1) {
      throw new IllegalStateException("Expected exactly one " + Platform.class.getName() + " implementation, found " + implementations.size());
    }
    // Providers are counted without being instantiated, so only the single chosen implementation
    // is constructed.
    return implementations.getFirst().get();
  }
}
