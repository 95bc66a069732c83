// Stand-in host part: the small world that both examples run once the mod has started, and the
// report of what the start registered and what the world's bats did.
package dev.telvetia.canticles.stubs;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;

public final class ExampleWorld {
    private ExampleWorld() {
    }

    /** Prints what the mod added to the game's registries, dispensers and tabs. */
    public static void reportStart() {
        System.out.println("Cap on ambient mobs: " + MobCategory.AMBIENT.getMaxInstancesPerChunk());
        System.out.println("Blocks of the mod: " + ofTheMod(BuiltInRegistries.BLOCK));
        System.out.println("Items of the mod: " + ofTheMod(BuiltInRegistries.ITEM));
        System.out.println("Dispenser behaviours for: " + DispenserBlock.DISPENSER_REGISTRY.keySet());
        System.out.println("Ingredients tab: " + BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CreativeModeTabs.INGREDIENTS.identifier()).getDisplayItems());
    }

    /** Builds every creative tab: its own items, then what the loader's hook adds to it. */
    public static void buildTabs(BiConsumer<ResourceKey<CreativeModeTab>, CreativeModeTab.Output> loaderHook) {
        // Loading CreativeModeTabs registers the tabs.
        CreativeModeTabs.INGREDIENTS.identifier();
        for (Identifier id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            var key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
            BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id).buildContents(output -> loaderHook.accept(key, output));
        }
    }

    private static List<Identifier> ofTheMod(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("canticles")).toList();
    }

    /** The cave below, with four bats flying in it. */
    public static MinecraftServer server() {
        ServerLevel level = cave();
        for (int i = 0; i < 4; i++) {
            bat(level, i * 2 - 3, 3, 0).setResting(false);
        }
        return new MinecraftServer(level);
    }

    /** A stone cave from -7 to 6 across and 1 to 5 high inside, its floor at 0 and its ceiling at 6. */
    public static ServerLevel cave() {
        ServerLevel level = new ServerLevel();
        for (int x = -8; x < 8; x++) {
            for (int y = 0; y <= 6; y++) {
                for (int z = -8; z < 8; z++) {
                    if (y == 0 || y == 6 || x == -8 || x == 7 || z == -8 || z == 7) {
                        level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
                    }
                }
            }
        }
        return level;
    }

    /** A bat added to the level at the position, resting as new bats do. */
    public static Bat bat(ServerLevel level, double x, double y, double z) {
        Bat bat = EntityTypes.BAT.create(level, EntitySpawnReason.NATURAL);
        bat.snapTo(x, y, z, 0, 0);
        level.addFreshEntity(bat);
        return bat;
    }

    /** Ticks the level for a game minute, printing where the bats are every ten seconds. */
    public static void run(MinecraftServer server) {
        ServerLevel level = server.overworld();
        for (int tick = 1; tick <= 1200; tick++) {
            level.tick();
            if (tick % 200 == 0) {
                List<Bat> bats = level.getEntitiesOfClass(Bat.class, new net.minecraft.world.phys.AABB(-64, -64, -64, 64, 64, 64), bat -> true);
                System.out.println("Tick " + tick + ": " + bats.size() + " bats, "
                        + bats.stream().filter(Bat::isResting).count() + " resting, at "
                        + bats.stream().map(Bat::blockPosition).toList());
            }
        }
    }
}
