/*
 * Runs /plunderengine through the dispatcher that TestClient.start returns and compares the
 * feedback lines word for word. The tests cover the status report, config reload (good, broken and
 * missing files) and config export into the exports folder. The config file and the TestLink
 * fields are shared static state, so each test writes the file or sets the fields it needs before
 * running a command.
 */
package com.garmera.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmera.engine.config.ConfigManager;
import com.garmera.engine.util.TickTimings;
import com.garmera.testmod.TestLink;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 3, 4, 5 and 15: /plunderengine as a player types it. */
class CommandTest {
    @TempDir
    static Path game;

    @BeforeAll
    static void start() {
        // Locale.ROOT makes the formatted millisecond figures use a dot as the decimal separator
        // on any machine, so the expected status strings match.
        Locale.setDefault(Locale.ROOT);
        TestClient.start(game);
    }

    /**
     * Gathers every feedback line of one command. An unknown or incomplete command throws
     * CommandSyntaxException and returns no lines.
     */
    private static List<String> run(String line) throws CommandSyntaxException {
        List<String> out = new ArrayList<>();
        TestClient.run(line, out);
        return out;
    }

    @Test
    void statusShowsVersionsModulesTimingsAndConfigFlags() throws Exception {
        // Fixed timing samples make the tick line predictable: classify and heat get samples, and
        // every other bucket has none, so it prints 0.00.
        TickTimings.classify(3_000_000);
        TickTimings.classify(3_000_000);
        TickTimings.heatField(10_000_000);
        ConfigManager.markDirty();
        List<String> lines = run("plunderengine");
        // The bare command and the status subcommand must give identical lines.
        assertEquals(lines, run("plunderengine status"));
        assertEquals(List.of(
            "[PlunderEngine] PlunderEngine 1.0.0  (MC 26.1, iris 1.10.0, sodium 0.8.0)",
            "[PlunderEngine] testlink: enabled=true strength=" + TestLink.strength,
            "[PlunderEngine] tick ms: classify 0.57  rerender 0.00 (0.0 cols)  shore 0.00",
            "[PlunderEngine] ripple 0.00  flowSnap 0.00  dustField 0.00  light 0.00  heat 1.00  leaf 0.00",
            "[PlunderEngine] config: " + ConfigManager.configFile() + "  [unsaved changes pending]"), lines);
        // The config node alone has no executable form, so parsing it fails with a syntax error.
        assertThrows(CommandSyntaxException.class, () -> run("plunderengine config"));
    }

    @Test
    void reloadAppliesTheFileAndReportsAMissingOrBrokenOne() throws Exception {
        Path file = ConfigManager.configFile();
        // A file with no configVersion is still applied: strength becomes 0.25.
        Files.writeString(file, "{\"testlink\": {\"strength\": 0.25}}");
        assertEquals(List.of("[PlunderEngine] config reloaded from plunderlink.json"), run("plunderengine config reload"));
        assertEquals(0.25, TestLink.strength);

        Files.writeString(file, "{ broken");
        List<String> out = new ArrayList<>();
        // A broken file makes the command return 0 and report FAILED with the file name. The
        // strength keeps the 0.25 from the last good reload, and the fifth status line (index 4)
        // then carries lastError.
        assertEquals(0, TestClient.run("plunderengine config reload", out));
        assertTrue(out.get(0).startsWith("[PlunderEngine] config reload FAILED: plunderlink.json: "), out.get(0));
        assertEquals(0.25, TestLink.strength);
        assertTrue(run("plunderengine status").get(4).contains("  lastError=plunderlink.json: "));

        // A missing file also makes reload return 0.
        Files.delete(file);
        assertEquals(0, TestClient.run("plunderengine config reload", new ArrayList<>()));
    }

    @Test
    void exportWritesEverySectionToATimestampedFile() throws Exception {
        // The otherlink section belongs to no module, but it must still appear in the export. The
        // strength of 0.75 is set in memory only, so the export has to take live module values
        // rather than the saved file.
        Files.writeString(ConfigManager.configFile(), "{\"otherlink\": {\"x\": 1}, \"testlink\": {}}");
        run("plunderengine config reload");
        TestLink.strength = 0.75;
        String line = run("plunderengine config export").get(0);
        assertTrue(line.matches("\\[PlunderEngine] exported plunderlink-\\d{8}-\\d{6}\\.json"), line);
        // The exported file name is the last word of the feedback line.
        Path file = ConfigManager.exportsDir().resolve(line.substring(line.lastIndexOf(' ') + 1));
        assertEquals(game.resolve("config/plunderlink/exports"), file.getParent());
        JsonObject exported = TestClient.readJson(file);
        assertEquals(1, exported.getAsJsonObject("otherlink").get("x").getAsInt());
        assertEquals(0.75, exported.getAsJsonObject("testlink").get("strength").getAsDouble());
        assertEquals(1, exported.get("configVersion").getAsInt());
    }
}
