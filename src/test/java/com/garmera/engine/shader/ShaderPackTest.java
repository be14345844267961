/*
 * Tests the shader pack options. Each test writes an iris.properties naming a pack under
 * shaderpacks and calls refresh; the integration then reads the pack's settings.glsl and
 * shaders.properties from a folder or a zip. It also reads the user's .txt overrides and sorts
 * curated options into groups. Edits rewrite only their own line in that .txt and count as pending
 * until tryReload. The last test calls ShaderOptionParser directly.
 */
package com.garmera.engine.shader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmera.engine.shader.ShaderPackIntegration.Entry;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: the active GarmeRa pack's curated options, read and edited; then the parser's rules. */
class ShaderPackTest {
    /**
     * The lines cover a valued define with a value list, a commented-out toggle, a plain toggle, a
     * const with a list, and one option that is not curated.
     */
    private static final String SETTINGS = String.join("\n",
        "#define WIND_STRENGTH 2 // [1 2 3] How hard the wind blows",
        "//#define DUST_STORMS // Dust storms in dry biomes",
        "#define NIGHT_VISION",
        "const int shadowMapResolution = 2048; // [1024 2048 4096]",
        "#define NOT_CURATED 1 // [1 2]");
    /**
     * A backslash at the end of a line continues the sliders value onto the next line.
     */
    private static final String PROPERTIES = "sliders=WIND_STRENGTH \\\n  shadowMapResolution\nscreen=[MAIN]\n";

    @TempDir
    Path game;
    private Path packs;

    @BeforeEach
    void useGame() throws Exception {
        System.setProperty(FabricLoader.GAME_DIR_PROPERTY, game.toString());
        packs = Files.createDirectories(game.resolve("shaderpacks"));
        Files.createDirectories(game.resolve("config"));
    }

    /**
     * refresh must follow the write, since the active pack is read from iris.properties.
     */
    private void activate(String pack) throws Exception {
        Files.writeString(game.resolve("config/iris.properties"), "shaderPack=" + pack + "\n");
        ShaderPackIntegration.refresh();
    }

    /**
     * Finds the option by name within one group, and fails the test if it is missing.
     */
    private Entry entry(String group, String name) {
        return ShaderPackIntegration.group(group).stream().filter(e -> e.def.name().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void folderPackOptionsAreReadEditedInTheirOwnLineAndReloaded() throws Exception {
        // settings.glsl sits in shaders/lib and shaders.properties in shaders, and both are still
        // found.
        Path shaders = Files.createDirectories(packs.resolve("GarmeRa v2/shaders/lib"));
        Files.writeString(shaders.resolve("settings.glsl"), SETTINGS);
        Files.writeString(shaders.resolve("../shaders.properties"), PROPERTIES);
        Path txt = packs.resolve("GarmeRa v2.txt");
        // The .txt value of 3 overrides the pack's default of 2.
        Files.writeString(txt, "# user settings\nWIND_STRENGTH=3\nOTHER=1\n");
        activate("GarmeRa v2");

        assertTrue(ShaderPackIntegration.isActive());
        assertEquals(Set.of("WIND_STRENGTH", "shadowMapResolution"), ShaderPackIntegration.slidersDeclared());
        Entry wind = entry(ShaderPackIntegration.G_WIND, "WIND_STRENGTH");
        assertEquals("3", wind.current);
        Entry dust = entry(ShaderPackIntegration.G_SKY, "DUST_STORMS");
        assertFalse(dust.isOn());
        assertEquals("2048", entry(ShaderPackIntegration.G_PERF, "shadowMapResolution").current);
        assertTrue(entry(ShaderPackIntegration.G_POSTFX, "NIGHT_VISION").isOn());

        int pending = ShaderPackIntegration.pendingCount();
        // Setting wind back to its pack default of 2 removes its line from the .txt. Turning dust
        // on writes DUST_STORMS=true, and a repeat does not add a second line. The count rises by
        // exactly 2, and a successful tryReload clears it.
        ShaderPackIntegration.setListValue(wind, "2");
        ShaderPackIntegration.setToggle(dust, true);
        ShaderPackIntegration.setToggle(dust, true);
        assertEquals(List.of("# user settings", "OTHER=1", "DUST_STORMS=true"), Files.readAllLines(txt));
        assertEquals(pending + 2, ShaderPackIntegration.pendingCount());
        assertTrue(ShaderPackIntegration.tryReload());
        assertEquals(0, ShaderPackIntegration.pendingCount());
    }

    @Test
    void zipPackIsReadAndOnlyGarmeRaPacksAreTakenUp() throws Exception {
        try (OutputStream out = Files.newOutputStream(packs.resolve("GarmeRa.zip"));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            // Only the shaders/ entry is read. The define in the other folder leaves the water
            // group empty.
            zip.putNextEntry(new ZipEntry("shaders/settings.glsl"));
            zip.write(SETTINGS.getBytes());
            zip.putNextEntry(new ZipEntry("other/ignored.glsl"));
            zip.write("#define WATER_GLINT".getBytes());
        }
        // Editing the duplicated WIND_STRENGTH collapses it into one line with the new value and
        // keeps X.
        Files.writeString(packs.resolve("GarmeRa.zip.txt"), "WIND_STRENGTH=1\nWIND_STRENGTH=1\nX=2\n");
        activate("GarmeRa.zip");
        assertTrue(ShaderPackIntegration.isActive());
        assertTrue(ShaderPackIntegration.group(ShaderPackIntegration.G_WATER).isEmpty());
        ShaderPackIntegration.setListValue(entry(ShaderPackIntegration.G_WIND, "WIND_STRENGTH"), "3");
        assertEquals(List.of("WIND_STRENGTH=3", "X=2"), Files.readAllLines(packs.resolve("GarmeRa.zip.txt")));

        // A pack named Other, with identical settings, is not taken up, and its groups stay empty.
        Files.createDirectories(packs.resolve("Other/shaders"));
        Files.writeString(packs.resolve("Other/shaders/settings.glsl"), SETTINGS);
        activate("Other");
        assertFalse(ShaderPackIntegration.isActive());
        assertTrue(ShaderPackIntegration.group(ShaderPackIntegration.G_WIND).isEmpty());
    }

    @Test
    void parserReadsTogglesValuedDefinesAndConsts() {
        // ON is defined twice, and the first definition wins. CRLF line ends are accepted.
        // UNLISTED and BARE have no value list, and COMMENTED is a commented-out valued define;
        // all three are dropped. FLAG has a list but no value, so it stays a toggle, with the text
        // after the list as its description.
        Map<String, ShaderOptionParser.Parsed> p = ShaderOptionParser.parse(List.of(
            "#define ON\r\n//#define OFF // Off by default\n#define LISTED 0.9 // [0.7 0.8 0.9] Bias\n"
                + "#define UNLISTED 4\n//#define COMMENTED 2 // [1 2]\n#define FLAG // [1 2] Not a value\n"
                + "const float SCALE = 1.5; // [1.0 1.5 2.0] Scale\nconst int BARE = 3;\n",
            "#define ON 5 // [5 6]"),
            Set.of("ON", "OFF", "LISTED", "UNLISTED", "COMMENTED", "FLAG", "SCALE", "BARE"));
        assertEquals(Set.of("ON", "OFF", "LISTED", "FLAG", "SCALE"), p.keySet());
        assertEquals(new ShaderOptionParser.Parsed("ON", true, true, null, List.of(), ""), p.get("ON"));
        assertEquals(new ShaderOptionParser.Parsed("OFF", true, false, null, List.of(), "Off by default"), p.get("OFF"));
        assertEquals(new ShaderOptionParser.Parsed("LISTED", false, false, "0.9", List.of("0.7", "0.8", "0.9"), "Bias"),
            p.get("LISTED"));
        assertEquals(new ShaderOptionParser.Parsed("FLAG", true, true, null, List.of(), "Not a value"), p.get("FLAG"));
        assertEquals(new ShaderOptionParser.Parsed("SCALE", false, false, "1.5", List.of("1.0", "1.5", "2.0"), "Scale"),
            p.get("SCALE"));

        // Spaces around the = sign, a backslash before CRLF and a sliders.x key all add names, and
        // a null input gives an empty set.
        assertEquals(Set.of("A", "B", "C"), ShaderOptionParser.parseSliders("sliders = A \\\r\n B\nscreen=X\nsliders.x=C"));
        assertTrue(ShaderOptionParser.parseSliders(null).isEmpty());
        // A name missing from the curated set is skipped.
        assertNull(ShaderOptionParser.parse(List.of("#define A"), Set.of()).get("A"));

        List<String> values = List.of("1.0", "2.0", "3.0");
        // An exact match gives its index. "2" matches "2.0" at index 1. With no match, or an empty
        // list, the result falls back to 0.
        assertEquals(2, ShaderOptionParser.indexOfValue(values, "3.0"));
        assertEquals(1, ShaderOptionParser.indexOfValue(values, "2"));
        assertEquals(0, ShaderOptionParser.indexOfValue(List.of("low", "high"), "high2"));
        assertEquals(0, ShaderOptionParser.indexOfValue(List.of(), "1"));
    }
}
