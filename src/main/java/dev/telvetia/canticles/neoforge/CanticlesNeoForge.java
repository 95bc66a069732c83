/*
 * Builds the mod on NeoForge from the mod event bus it is given. Shared init runs first; listeners
 * then register blocks and items, dispenser behaviours, the creative-tab entry and a server-start
 * check, and a deferred register adds the setting condition codec.
 */
package dev.telvetia.canticles.neoforge;

import com.mojang.serialization.MapCodec;

import dev.telvetia.canticles.Canticles;
import dev.telvetia.canticles.CanticlesContent;
import dev.telvetia.canticles.config.SettingCondition;

import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * NeoForge entrypoint — runs the shared init, then registers the content, the creative
 * tab entry and the {@code canticles:setting} resource condition.
 */
@Mod("canticles")
public final class CanticlesNeoForge {
  public CanticlesNeoForge(IEventBus modEventBus) {
    // Shared init runs before any listener is hooked up.
    Canticles.init();

    // Blocks and items are registered directly from the registration event.
    modEventBus.addListener(RegisterEvent.class, event -> {
      // Each registry's register method is handed in as the sink; the shared content code chooses
      // the ids and objects.
      event.register(Registries.BLOCK, registry -> CanticlesContent.registerBlocks(registry::register));
      event.register(Registries.ITEM, registry -> CanticlesContent.registerItems(registry::register));
    });
    // enqueueWork defers dispenser registration until common setup hands work back to the main
    // thread.
    modEventBus.addListener(FMLCommonSetupEvent.class, event -> event.enqueueWork(CanticlesContent::registerDispenserBehaviors));
    modEventBus.addListener(BuildCreativeModeTabContentsEvent.class, event -> {
      // Only the tab matching GUANO_ITEM_TAB receives the guano item; every other tab is left as
      // it was.
      if (event.getTabKey().equals(CanticlesContent.GUANO_ITEM_TAB)) {
        event.accept(CanticlesContent.guanoItem());
      }
    });

    // Server lifecycle events fire on the game bus, not the mod bus, so this listener is attached
    // there.
    NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, event -> Canticles.warnIfAmbientCapChanged());

    // Registers the codec of the `canticles:setting` resource condition.
    DeferredRegister<MapCodec<? extends ICondition>> conditions = DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, "canticles");
    // The path comes from SettingCondition.ID and the namespace from this register, so the
    // condition appears under the "canticles" namespace.
    conditions.register(SettingCondition.ID.getPath(), () -> NeoForgeSettingCondition.CODEC);
    // Without attaching to the mod bus the deferred entry would never be registered.
    conditions.register(modEventBus);
  }
}
