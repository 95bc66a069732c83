// Stand-in for the game's RecipeManager: it loads each data/<namespace>/recipe/<name>.json in the
// classpath's folders whose load conditions hold, as the loader judges them.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public final class RecipeManager {
    private RecipeManager() {
    }

    public static Map<Identifier, JsonObject> load(Predicate<JsonObject> conditionsHold) throws IOException, URISyntaxException {
        Map<Identifier, JsonObject> recipes = new LinkedHashMap<>();
        for (URL url : Collections.list(RecipeManager.class.getClassLoader().getResources("data"))) {
            Path data = Path.of(url.toURI());
            List<Path> files;
            try (var walk = Files.walk(data)) {
                // Only files directly in a recipe folder count; the game also reads subfolders.
                files = walk.filter(file -> data.relativize(file).getNameCount() == 3 && file.getParent().endsWith("recipe")
                        && file.toString().endsWith(".json")).toList();
            }
            for (Path file : files) {
                JsonObject recipe = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                if (conditionsHold.test(recipe)) {
                    String name = file.getFileName().toString();
                    // Keeps raw JSON rather than parsed recipes; a later folder's file with the
                    // same id replaces the earlier one.
                    recipes.put(Identifier.fromNamespaceAndPath(data.relativize(file).getName(0).toString(), name.substring(0, name.length() - 5)), recipe);
                }
            }
        }
        return recipes;
    }
}
