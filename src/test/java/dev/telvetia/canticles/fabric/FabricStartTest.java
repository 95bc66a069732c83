package dev.telvetia.canticles.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telvetia.canticles.CanticlesContent;
import dev.telvetia.canticles.Logs;
import dev.telvetia.canticles.config.SettingCondition;
import dev.telvetia.canticles.mixin.MobCategoryAccessor;
import dev.telvetia.canticles.stubs.ExampleWorld;
import dev.telvetia.canticles.stubs.FabricExample;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.DispenserBlock;

import org.junit.jupiter.api.Test;

class FabricStartTest {
    @Test
    void fabricStartsTheMod() throws Exception {
        Files.deleteIfExists(Path.of("config/canticles.json"));
        String log = Logs.of(FabricExample::start);
        assertTrue(log.contains("Canticles initialized on Fabric"), log);
        assertTrue(Files.readString(Path.of("config/canticles.json")).contains("\"ambient_cap\": 30"));
        assertEquals(30, MobCategory.AMBIENT.getMaxInstancesPerChunk());
        assertSame(CanticlesContent.guano(), BuiltInRegistries.BLOCK.getValue(Identifier.parse("canticles:guano")));
        assertSame(CanticlesContent.guanoItem(), BuiltInRegistries.ITEM.getValue(Identifier.parse("canticles:guano_item")));
        assertTrue(DispenserBlock.DISPENSER_REGISTRY.containsKey(CanticlesContent.guanoItem()));
        var ingredients = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CreativeModeTabs.INGREDIENTS.identifier()).getDisplayItems();
        assertSame(CanticlesContent.guanoItem(), ingredients.getLast().getItem());
        assertSame(FabricSettingCondition.TYPE, ResourceConditions.getConditionType(SettingCondition.ID));

        // The server start warns only once another mod has changed the cap.
        MinecraftServer server = ExampleWorld.server();
        assertEquals("", Logs.of(() -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server)));
        ((MobCategoryAccessor) (Object) MobCategory.AMBIENT).canticles$setMax(50);
        String warning = Logs.of(() -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server));
        assertTrue(warning.contains("The cap on ambient mobs is 50, not the 30 that bat_spawning.ambient_cap sets"), warning);
    }
}
