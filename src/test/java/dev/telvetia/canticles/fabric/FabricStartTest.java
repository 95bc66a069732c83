/*
 * Starts the mod through the Fabric example with Game's shared start check. It then checks that
 * Fabric's resource conditions hold this mod's condition type under SettingCondition.ID, and runs
 * the shared changed-cap warning check on Fabric's server-started event.
 */
package dev.telvetia.canticles.fabric;

import static org.junit.jupiter.api.Assertions.assertSame;

import dev.telvetia.canticles.Game;
import dev.telvetia.canticles.config.SettingCondition;
import dev.telvetia.canticles.stubs.FabricExample;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;

import org.junit.jupiter.api.Test;

class FabricStartTest {
    @Test
    void fabricStartsTheMod() throws Exception {
        Game.assertStarts("Fabric", FabricExample::start);
        assertSame(FabricSettingCondition.TYPE, ResourceConditions.getConditionType(SettingCondition.ID));
        Game.assertServerStartWarnsOfAChangedCap(ServerLifecycleEvents.SERVER_STARTED.invoker()::onServerStarted);
    }
}
