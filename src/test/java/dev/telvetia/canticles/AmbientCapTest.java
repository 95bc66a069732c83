/*
 * Checks what starting the mod does to the ambient mob cap when something else set the cap first.
 * Before each test the static config of Canticles is cleared by reflection, config/canticles.json
 * is removed and the cap is forced to 40 through the accessor mixin. Each test then runs init
 * while Logs captures the log, and checks the resulting cap and the lines logged.
 */
package dev.telvetia.canticles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telvetia.canticles.mixin.MobCategoryAccessor;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.entity.MobCategory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AmbientCapTest {
    private static final Path CONFIG = Path.of("config/canticles.json");
    /**
     * The double cast through Object reaches the canticles$setMax method that the mixin adds to
     * the MobCategory enum constant.
     */
    private final MobCategoryAccessor ambient = (MobCategoryAccessor) (Object) MobCategory.AMBIENT;

    /** Each test starts the mod anew, in a game whose cap is another mod's 40. */
    @BeforeEach
    void anotherModSetTheCap() throws Exception {
        // Clearing the static field makes init read a config again instead of reusing one that an
        // earlier test left behind.
        var config = Canticles.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
        Files.createDirectories(CONFIG.getParent());
        // With no file present, the first test runs on the defaults, whose cap of 30 its
        // assertions expect in place of the 40.
        Files.deleteIfExists(CONFIG);
        ambient.canticles$setMax(40);
    }

    @Test
    void replacingAnotherModsCapWarns() throws Exception {
        String log = Logs.of(Canticles::init);
        assertEquals(30, MobCategory.AMBIENT.getMaxInstancesPerChunk());
        assertTrue(log.contains("Another mod had already set the cap on ambient mobs to 40."), log);
        assertTrue(log.contains("The cap on ambient mobs is now 30 (it was 40)"), log);
    }

    @Test
    void aCapOf15LeavesTheCapToTheGame() throws Exception {
        // With ambient_cap at 15, the cap must stay at the other mod's 40, and neither init nor
        // warnIfAmbientCapChanged may log anything about the cap.
        Files.writeString(CONFIG, "{\"bat_spawning\": {\"ambient_cap\": 15}}");
        String log = Logs.of(() -> {
            Canticles.init();
            Canticles.warnIfAmbientCapChanged();
        });
        assertEquals(40, MobCategory.AMBIENT.getMaxInstancesPerChunk());
        assertFalse(log.contains("cap on ambient mobs"), log);
    }
}
