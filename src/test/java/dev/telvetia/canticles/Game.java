package dev.telvetia.canticles;

import dev.telvetia.canticles.bat.CanticlesBat;
import dev.telvetia.canticles.config.CanticlesConfig;
import dev.telvetia.canticles.stubs.FabricExample;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The mod started as Fabric starts it, once in each test JVM, with the config given first. */
public final class Game {
    private static boolean started;

    private Game() {
    }

    public static void start(String configJson) throws Exception {
        if (!started) {
            Files.createDirectories(Path.of("config"));
            Files.writeString(Path.of("config/canticles.json"), configJson);
            FabricExample.start();
            started = true;
        }
    }

    /** Swaps in the config that {@code json} holds, as if the game had started with it. */
    public static void use(String json) throws Exception {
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
        level.addFreshEntity(player);
        return player;
    }

    public static CanticlesBat mod(Bat bat) {
        return (CanticlesBat) bat;
    }

    public static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
