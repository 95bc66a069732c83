package dev.telvetia.canticles.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telvetia.canticles.CanticlesContent;
import dev.telvetia.canticles.Logs;
import dev.telvetia.canticles.config.SettingCondition;
import dev.telvetia.canticles.mixin.MobCategoryAccessor;
import dev.telvetia.canticles.stubs.ExampleWorld;
import dev.telvetia.canticles.stubs.NeoForgeExample;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.DispenserBlock;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class NeoForgeStartTest {
  @Test
  void neoForgeStartsTheMod() throws Exception {
    Files.deleteIfExists(Path.of("config/canticles.json"));
    String log = Logs.of(NeoForgeExample::start);
    assertTrue(log.contains("Canticles initialized on NeoForge"), log);
    assertTrue(Files.readString(Path.of("config/canticles.json")).contains("\"ambient_cap\": 30"));
    assertEquals(30, MobCategory.AMBIENT.getMaxInstancesPerChunk());
    assertSame(CanticlesContent.guano(), BuiltInRegistries.BLOCK.getValue(Identifier.parse("canticles:guano")));
    assertSame(CanticlesContent.guanoItem(), BuiltInRegistries.ITEM.getValue(Identifier.parse("canticles:guano_item")));
    assertTrue(DispenserBlock.DISPENSER_REGISTRY.containsKey(CanticlesContent.guanoItem()));
    var ingredients = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CreativeModeTabs.INGREDIENTS.identifier()).getDisplayItems();
    assertSame(CanticlesContent.guanoItem(), ingredients.getLast().getItem());
    assertSame(NeoForgeSettingCondition.CODEC, NeoForgeRegistries.CONDITION_SERIALIZERS.getValue(SettingCondition.ID));

    // The server start warns only once another mod has changed the cap.
    MinecraftServer server = ExampleWorld.server();
    assertEquals("", Logs.of(() -> NeoForge.EVENT_BUS.post(new ServerStartedEvent(server))));
    ((MobCategoryAccessor) (Object) MobCategory.AMBIENT).canticles$setMax(50);
    String warning = Logs.of(() -> NeoForge.EVENT_BUS.post(new ServerStartedEvent(server)));
    assertTrue(warning.contains("The cap on ambient mobs is 50, not the 30 that bat_spawning.ambient_cap sets"), warning);
  }
}
