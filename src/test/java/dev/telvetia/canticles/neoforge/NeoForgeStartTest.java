/*
 * Starts the mod through the NeoForge example with Game's shared start check. It then checks that
 * NeoForge's condition serializer registry holds this mod's codec under SettingCondition.ID, and
 * posts a ServerStartedEvent on NeoForge's event bus for the shared changed-cap warning check.
 */
package dev.telvetia.canticles.neoforge;

import static org.junit.jupiter.api.Assertions.assertSame;

import dev.telvetia.canticles.Game;
import dev.telvetia.canticles.config.SettingCondition;
import dev.telvetia.canticles.stubs.NeoForgeExample;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class NeoForgeStartTest {
  @Test
  void neoForgeStartsTheMod() throws Exception {
    Game.assertStarts("NeoForge", NeoForgeExample::start);
    assertSame(NeoForgeSettingCondition.CODEC, NeoForgeRegistries.CONDITION_SERIALIZERS.getValue(SettingCondition.ID));
    Game.assertServerStartWarnsOfAChangedCap(server -> NeoForge.EVENT_BUS.post(new ServerStartedEvent(server)));
  }
}
