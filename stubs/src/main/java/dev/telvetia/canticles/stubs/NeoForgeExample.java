// Stand-in host part: NeoForge's part in a run. It constructs each @Mod class found beside a
// META-INF/neoforge.mods.toml with a mod bus, posts the registry, common setup and creative tab
// events to it, starts a server (ServerStartedEvent on the game bus), and lets its world run.
package dev.telvetia.canticles.stubs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class NeoForgeExample {
    private NeoForgeExample() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Condition canticles:setting registered: "
                + (NeoForgeRegistries.CONDITION_SERIALIZERS.getValue(Identifier.fromNamespaceAndPath("canticles", "setting")) != null));
        System.out.println("Recipes loaded: " + RecipeManager.load(ICondition::conditionsMatched).keySet());
        ExampleWorld.reportStart();
        MinecraftServer server = ExampleWorld.server();
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        ExampleWorld.run(server);
    }

    /** What NeoForge does from launch to the creative tabs. */
    public static void start() throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            for (String modClass : modClasses(url)) {
                Class.forName(modClass).getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, NeoForgeRegistries.CONDITION_SERIALIZERS)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        ExampleWorld.buildTabs((key, output) -> modBus.post(new BuildCreativeModeTabContentsEvent(key, output)));
    }

    /** The classes annotated with @Mod in the classpath folder that holds the mods.toml, found without loading them. */
    private static List<String> modClasses(URL toml) throws Exception {
        Path root = Path.of(toml.toURI()).getParent().getParent();
        try (var files = Files.walk(root)) {
            return files.filter(file -> file.toString().endsWith(".class")).filter(NeoForgeExample::hasModAnnotation)
                    .map(file -> root.relativize(file).toString().replace(".class", "").replace('/', '.')).toList();
        }
    }

    // A class annotated with @Mod names the annotation's type in its constant pool.
    private static boolean hasModAnnotation(Path classFile) {
        try {
            return new String(Files.readAllBytes(classFile), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
