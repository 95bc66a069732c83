/*
 * Exercises CanticlesConfig.load and parse against files in a JUnit temporary folder that is new
 * for each test. A missing file is created with the defaults. An incomplete file has its missing
 * settings filled in and written back, and a complete one is not rewritten. An invalid file makes
 * load throw one IllegalStateException listing every problem, and the file's text stays as it was.
 */
package dev.telvetia.canticles.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CanticlesConfigTest {
    @TempDir
    Path dir;

    @Test
    void aMissingFileIsCreatedWithTheDefaults() throws Exception {
        Path file = dir.resolve("config/canticles.json");
        // The config folder does not exist yet, so load has to create it before it can write the
        // file.
        assertEquals(CanticlesConfig.DEFAULTS, CanticlesConfig.load(file));
        // Parsing the text that load wrote gives the defaults again.
        assertEquals(CanticlesConfig.DEFAULTS, CanticlesConfig.parse(Files.readString(file), "written"));
        assertTrue(Files.readString(file).contains("\"ticks_per_layer\": 12000"));
    }

    @Test
    void missingSettingsAreWrittenBackAndPresentValuesStay() throws Exception {
        // A JSON null reads as a missing setting, so enabled takes its default, true. Both it and
        // the absent bat_spawning section are written back.
        Path file = write("{\"guano\": {\"max_layers\": 4, \"enabled\": null}}");
        CanticlesConfig config = CanticlesConfig.load(file);
        assertEquals(4, config.guano().maxLayers());
        assertTrue(config.guano().enabled());
        var written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(4, written.getAsJsonObject("guano").get("max_layers").getAsInt());
        assertTrue(written.getAsJsonObject("guano").get("enabled").getAsBoolean());
        assertEquals(30, written.getAsJsonObject("bat_spawning").get("ambient_cap").getAsInt());
        // A complete file is left as it is.
        String complete = Files.readString(file);
        // The callback receives the path and the JSON that load would write, so throwing from it
        // shows that a complete file is never rewritten.
        CanticlesConfig.load(file, (path, json) -> {
            throw new AssertionError("rewrote a complete file");
        });
        assertEquals(complete, Files.readString(file));
    }

    @Test
    void everyProblemOfAnInvalidFileIsReportedTogetherAndTheFileIsKept() throws Exception {
        // The file packs in a duplicated key, an unknown section and setting, a string where a
        // boolean belongs, an int overflow, a number that underflows to 0 and a section that is
        // not an object.
        String text = "{\"bats\": {}, \"guano\": {\"enabled\": \"yes\", \"max_layers\": 2.5, \"colour\": 1, \"max_layers\": 3},"
                + " \"bat_breeding\": {\"love_ticks\": 3000000000, \"baby_scale\": 1e-400}, \"bat_roosting\": 4}";
        Path file = write(text);
        String message = assertThrows(IllegalStateException.class, () -> CanticlesConfig.load(file)).getMessage();
        for (String problem : new String[] {
                "guano.max_layers is in the file more than once",
                "the file has no section named \"bats\"",
                "guano.enabled must be true or false, but is \"yes\"",
                "guano has no setting named \"colour\"",
                "bat_breeding.love_ticks must be between -2147483648 and 2147483647",
                "bat_breeding.baby_scale is too close to 0",
                "bat_roosting must be a section with its settings inside { }, but is 4"}) {
            assertTrue(message.contains(problem), () -> problem + " missing from:\n" + message);
        }
        assertEquals(text, Files.readString(file));
    }

    @Test
    void aJsonSyntaxErrorTellsItsLineAndCharacter() throws Exception {
        // On the JSON's third line, four spaces and "enabled": true, take 20 characters, so the
        // second comma is character 21.
        Path file = write("{\n  \"guano\": {\n    \"enabled\": true,,\n  }\n}");
        String message = assertThrows(IllegalStateException.class, () -> CanticlesConfig.load(file)).getMessage();
        assertTrue(message.contains("the trouble is at or just before line 3, character 21"), message);
    }

    @Test
    void aValueOutsideItsRangeNamesItsSetting() throws Exception {
        Path file = write("{\"guano\": {\"max_layers\": 9}}");
        String message = assertThrows(IllegalStateException.class, () -> CanticlesConfig.load(file)).getMessage();
        assertTrue(message.contains("guano.max_layers must be between 1 and 8, but is 9"), message);
    }

    private Path write(String json) throws Exception {
        Path file = dir.resolve("canticles.json");
        Files.writeString(file, json);
        return file;
    }
}
