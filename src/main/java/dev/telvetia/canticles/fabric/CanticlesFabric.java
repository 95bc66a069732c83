/*
 * Fabric entry point that passes vanilla registry writers to the shared content hooks and attaches
 * shared behavior to Fabric events during mod initialization.
 */
package dev.telvetia.canticles.fabric;

import dev.telvetia.canticles.Canticles;
import dev.telvetia.canticles.CanticlesContent;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class CanticlesFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        Canticles.init();
        // Registration is passed in as a callback, so the shared content code supplies the ids and
        // objects while this side only writes them into the built-in block and item registries.
        CanticlesContent.registerBlocks((id, block) -> Registry.register(BuiltInRegistries.BLOCK, id, block));
        CanticlesContent.registerItems((id, item) -> Registry.register(BuiltInRegistries.ITEM, id, item));
        CanticlesContent.registerDispenserBehaviors();

        // Appends the guano item to the creative tab's output whenever that tab's contents are
        // built.
        CreativeModeTabEvents.modifyOutputEvent(CanticlesContent.GUANO_ITEM_TAB).register(
                output -> output.accept(CanticlesContent.guanoItem())
        );

        // Registering the condition type lets resource conditions that use the setting id be
        // decoded when data loads.
        ResourceConditions.register(FabricSettingCondition.TYPE);

        // Runs the ambient-cap check each time a server finishes starting; the server argument
        // goes unused.
        ServerLifecycleEvents.SERVER_STARTED.register(
                server -> Canticles.warnIfAmbientCapChanged()
        );
    }
}
