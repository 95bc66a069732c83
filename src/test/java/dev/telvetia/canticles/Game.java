/*
 * Helpers shared by the game tests. start runs the Fabric start at most once per JVM, behind a
 * static flag, so only the first config passed to it counts. use is how a test changes the config
 * after that. The assert methods check what a loader's start and server-start hook must do. The
 * rest builds players, casts bats to the mod's interface and advances ticks.
 */
package dev.telvetia.canticles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telvetia.canticles.bat.CanticlesBat;
import dev.telvetia.canticles.config.CanticlesConfig;
import dev.telvetia.canticles.mixin.MobCategoryAccessor;
import dev.telvetia.canticles.stubs.ExampleWorld;
import dev.telvetia.canticles.stubs.FabricExample;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;

/** The mod started as Fabric starts it, once in each test JVM, with the config given first. */
public final class Game {
    /**
     * Set only after FabricExample.start returns, so a start that throws leaves it false and the
     * next call tries again.
     */
    private static boolean started;

    private Game() {
    }

    /**
     * Calls after the first return at once and ignore their configJson, so every class that calls
     * start("{}") runs on whatever the first caller wrote.
     */
    public static void start(String configJson) throws Exception {
        if (!started) {
            Files.createDirectories(Path.of("config"));
            Files.writeString(Path.of("config/canticles.json"), configJson);
            FabricExample.start();
            started = true;
        }
    }

    /** Runs a loader's start, and checks all that it must have done. */
    public static void assertStarts(String loader, Logs.Action start) throws Exception {
        // Deleting the file first means the start must write its defaults; the next checks read
        // that file back for "ambient_cap": 30 and expect the live cap to be 30 too.
        Files.deleteIfExists(Path.of("config/canticles.json"));
        String log = Logs.of(start);
        assertTrue(log.contains("Canticles initialized on " + loader), log);
        assertTrue(Files.readString(Path.of("config/canticles.json")).contains("\"ambient_cap\": 30"));
        assertEquals(30, MobCategory.AMBIENT.getMaxInstancesPerChunk());
        assertSame(CanticlesContent.guano(), BuiltInRegistries.BLOCK.getValue(Identifier.parse("canticles:guano")));
        assertSame(CanticlesContent.guanoItem(), BuiltInRegistries.ITEM.getValue(Identifier.parse("canticles:guano_item")));
        assertTrue(DispenserBlock.DISPENSER_REGISTRY.containsKey(CanticlesContent.guanoItem()));
        // The guano item must be the last display item of the ingredients tab, so the start has to
        // add it after everything else in that tab.
        var ingredients = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CreativeModeTabs.INGREDIENTS.identifier()).getDisplayItems();
        assertSame(CanticlesContent.guanoItem(), ingredients.getLast().getItem());
    }

    /** Checks that a server start warns only once another mod has changed the cap. */
    public static void assertServerStartWarnsOfAChangedCap(Consumer<MinecraftServer> serverStarted) throws Exception {
        MinecraftServer server = ExampleWorld.server();
        // With the cap untouched, the hook must log nothing at all: the comparison is against an
        // empty string, so any line fails it.
        assertEquals("", Logs.of(() -> serverStarted.accept(server)));
        ((MobCategoryAccessor) (Object) MobCategory.AMBIENT).canticles$setMax(50);
        // Once the cap is 50 through the accessor, the same hook must warn and name both 50 and
        // the configured 30.
        String warning = Logs.of(() -> serverStarted.accept(server));
        assertTrue(warning.contains("The cap on ambient mobs is 50, not the 30 that bat_spawning.ambient_cap sets"), warning);
    }

    /** Checks that reading a condition on an unknown setting fails, naming it. */
    public static void assertRejected(Logs.Action read) {
        // assertThrows hands back the exception, so its message can be checked; an exception of
        // any other type fails the check.
        String message = assertThrows(IllegalStateException.class, read::run).getMessage();
        assertTrue(message.contains("Unknown on/off setting \"guano.enabled\""), message);
    }

    /** Swaps in the config that {@code json} holds, as if the game had started with it. */
    public static void use(String json) throws Exception {
        // The config is loaded from a temporary file through CanticlesConfig.load and set into the
        // static field, so config/canticles.json from start is left as it was.
        Path file = Files.createTempFile("canticles", ".json");
        Files.writeString(file, json);
        var config = Canticles.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, CanticlesConfig.load(file));
    }

    /** A player at the position, holding {@code count} of {@code item}. */
    public static Player player(ServerLevel level, Item item, int count, double x, double y, double z) {
        Player player = new Player(level);
        player.setPos(x, y, z);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        // Adding the player to the level makes it one of the level's entities, unlike a player
        // that is only constructed.
        level.addFreshEntity(player);
        return player;
    }

    public static CanticlesBat mod(Bat bat) {
        // Gives tests the mod's canticles$ methods on a vanilla Bat; a bat that does not implement
        // CanticlesBat fails here with a ClassCastException.
        return (CanticlesBat) bat;
    }

    public static void tick(ServerLevel level, int ticks) {
        // Each level.tick is one game tick; a count of zero or less runs none.
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
