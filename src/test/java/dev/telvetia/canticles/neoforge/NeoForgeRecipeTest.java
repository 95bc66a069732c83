/*
 * Starts the mod through the NeoForge example and loads its recipes through NeoForge's condition
 * check. It does so first with the default settings and then with night_vision_potion switched
 * off, which leaves only canticles:gunpowder.
 */
package dev.telvetia.canticles.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import dev.telvetia.canticles.Game;
import dev.telvetia.canticles.stubs.NeoForgeExample;

import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.common.conditions.ICondition;

import org.junit.jupiter.api.Test;

class NeoForgeRecipeTest {
  @Test
  void theRecipesLoadWhileTheirSettingsAreOn() throws Exception {
    NeoForgeExample.start();
    assertEquals("[canticles:gunpowder, canticles:night_vision_potion]", RecipeManager.load(ICondition::conditionsMatched).keySet().toString());
    Game.use("{\"guano\": {\"night_vision_potion\": false}}");
    assertEquals("[canticles:gunpowder]", RecipeManager.load(ICondition::conditionsMatched).keySet().toString());
    // NeoForge reads the condition list under neoforge:conditions and each condition's id under
    // type, where Fabric uses fabric:load_conditions and condition.
    var unknown = JsonParser.parseString("{\"neoforge:conditions\": [{\"type\": \"canticles:setting\", \"setting\": \"guano.enabled\"}]}").getAsJsonObject();
    Game.assertRejected(() -> ICondition.conditionsMatched(unknown));
  }
}
