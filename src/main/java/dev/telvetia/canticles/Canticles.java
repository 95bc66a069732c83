package dev.telvetia.canticles;

import dev.telvetia.canticles.bat.BatSpawnRules;
import dev.telvetia.canticles.config.CanticlesConfig;
import dev.telvetia.canticles.mixin.MobCategoryAccessor;
import dev.telvetia.canticles.platform.Platform;

import net.minecraft.world.entity.MobCategory;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The platform-independent entry point of the mod.
 */
public final class Canticles {
    public static final String MOD_ID = ModInfo.MOD_ID;
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    private static @Nullable CanticlesConfig config;

    private Canticles() {
    }

    /** Loads the configuration and applies the ambient cap. Must be called only once. */
    public static void init() {
        // A second call would load the file again and apply the cap over a cap this mod already
        // set, so it fails instead.
        if (config != null) {
            throw new IllegalStateException("Canticles.init() was called twice");
        }
        // The config is loaded before anything reads it: applyAmbientCap needs batSpawning, and
        // every later config() call throws until this assignment.
        config = CanticlesConfig.load(Platform.CURRENT.configDir().resolve(MOD_ID + ".json"));
        applyAmbientCap(config.batSpawning());
        LOG.info("Canticles initialized on {}", Platform.CURRENT.name());
    }

    /**
     * Sets the game's cap on ambient mobs from the rules' ambient cap, warning when it replaces
     * a cap another mod had already set.
     */
    private static void applyAmbientCap(BatSpawnRules rules) {
        MobCategoryAccessor ambient = (MobCategoryAccessor) (Object) MobCategory.AMBIENT;
        // Read at init, after any other mod that wrote the cap first, so it may already differ
        // from vanilla's 15.
        int gameCap = ambient.canticles$getMax();
        int cap = rules.ambientCapOver(gameCap);
        // With ambient_cap at 15, ambientCapOver hands back gameCap, so nothing is written or
        // logged.
        if (cap != gameCap) {
            if (rules.replacesAnotherModsCap(gameCap)) {
                LOG.warn("Another mod had already set the cap on ambient mobs to {}. bat_spawning.ambient_cap in {} replaces it with {}. Set ambient_cap to 15 to leave the cap to the other mod.",
                        gameCap, configFileName(), cap);
            }
            ambient.canticles$setMax(cap);
            LOG.info("The cap on ambient mobs is now {} (it was {})", cap, gameCap);
        }
    }

    /**
     * Whether the cap in force differs from the one the configuration sets.
     */
    public static boolean ambientCapChangedElsewhere() {
        // Always false when the config leaves the cap to vanilla, whatever value is in force.
        return config().batSpawning().ambientCapChangedElsewhere(MobCategory.AMBIENT.getMaxInstancesPerChunk());
    }

    /**
     * Warns that another mod changed the cap the game is applying, and to what, if it did.
     */
    public static void warnIfAmbientCapChanged() {
        if (!ambientCapChangedElsewhere()) {
            return;
        }
        int capInForce = MobCategory.AMBIENT.getMaxInstancesPerChunk();
        LOG.warn("The cap on ambient mobs is {}, not the {} that bat_spawning.ambient_cap sets in {}. Another mod changed it, and its value is the one in force.",
                capInForce, config().batSpawning().ambientCap(), configFileName());
    }

    /**
     * Used only in log messages; the file that is loaded comes from Platform.CURRENT.configDir().
     */
    private static String configFileName() {
        return "config/" + MOD_ID + ".json";
    }

    /** The loaded configuration, valid once {@link #init()} has run. */
    public static CanticlesConfig config() {
        if (config == null) {
            throw new IllegalStateException("Canticles.config() was called before Canticles.init()");
        }
        return config;
    }
}
