// Stand-in host part: Fabric Loader's part in a run. It creates and calls the main entrypoints that
// each fabric.mod.json on the classpath names, builds the creative tabs through their Fabric events,
// starts a server, and lets its world run.
package dev.telvetia.canticles.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;

public final class FabricExample {
    private FabricExample() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Condition canticles:setting registered: "
                + (ResourceConditions.getConditionType(Identifier.fromNamespaceAndPath("canticles", "setting")) != null));
        System.out.println("Recipes loaded: " + RecipeManager.load(ResourceConditions::objectMatchesConditions).keySet());
        ExampleWorld.reportStart();
        MinecraftServer server = ExampleWorld.server();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        ExampleWorld.run(server);
    }

    /** What Fabric does from launch to the creative tabs. */
    public static void start() throws Exception {
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                var entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                for (JsonElement main : entrypoints == null || !entrypoints.has("main") ? new com.google.gson.JsonArray() : entrypoints.getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
                }
            }
        }
        ExampleWorld.buildTabs((key, output) -> CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output));
    }
}
