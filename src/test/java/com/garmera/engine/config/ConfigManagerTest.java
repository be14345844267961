/*
 * Tests the config file rules on their own, with a new temporary game directory for each test.
 * Each test points FabricLoader at it before reading the config path. load registers TestLink,
 * writes the given JSON and runs loadAndApply. The tests then check module values, the file on
 * disk and lastError. Tests run in @Order order, and unannotated ones run after those with an
 * order. This lets the bare-engine test see the registry before any test has registered TestLink.
 */
package com.garmera.engine.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmera.engine.PlunderEngineCommand;
import com.garmera.engine.module.EngineModules;
import com.garmera.testmod.TestLink;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandBuildContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The config file rules the jobs rest on: seeding, lenient reading, saving, reset, import, exports, errors. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigManagerTest {
    /**
     * An instance field, so each test gets a directory of its own.
     */
    @TempDir
    Path game;
    private Path file;

    @BeforeEach
    void useGame() {
        System.setProperty(FabricLoader.GAME_DIR_PROPERTY, game.toString());
        // The path is read after the property is set, so it points into this test's directory.
        file = ConfigManager.configFile();
    }

    /** Installs the test module and starts up on a config file holding {@code json}. */
    private void load(String json) throws Exception {
        // Registering again in every test relies on the registry keeping the first module with an
        // id.
        EngineModules.register(new TestLink());
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        ConfigManager.loadAndApply();
    }

    private JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static double strength(JsonObject root) {
        return root.getAsJsonObject("testlink").get("strength").getAsDouble();
    }

    @Test
    @Order(1)
    void aBareEngineSeedsNothingAndItsStatusHintsAtFeatureMods() throws Exception {
        // With no modules registered there is nothing to seed, so no file is created.
        ConfigManager.loadAndApply();
        assertFalse(Files.exists(file));
        PlunderEngineCommand.register();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {});
        List<String> out = new ArrayList<>();
        // The second feedback line, index 1, is the modules line.
        dispatcher.execute("plunderengine", msg -> out.add(msg.getString()));
        assertEquals("[PlunderEngine] modules: none installed (PlunderEngine is the core - install a Link feature mod,"
            + " e.g. WindLink)", out.get(1));

        // Once TestLink is registered, loading writes its default strength of 0.5 into a new file.
        EngineModules.register(new TestLink());
        ConfigManager.loadAndApply();
        assertEquals(0.5, strength(saved()));
    }

    @Test
    void anUnreadableFileIsKeptAndTheModulesGetDefaults() throws Exception {
        // The 0.7 set beforehand must drop back to the default 0.5. The unreadable file stays byte
        // for byte, and lastError names the file.
        TestLink.strength = 0.7;
        load("{ not json");
        assertEquals(0.5, TestLink.strength);
        assertEquals("{ not json", Files.readString(file));
        assertTrue(ConfigManager.lastError().startsWith("plunderlink.json: "));
    }

    @Test
    void aNewerVersionIsStillReadAndASectionThatIsNoObjectLoadsAsDefaults() throws Exception {
        // A configVersion of 99 is still read. A section that is a string rather than an object
        // loads as defaults.
        load("{\"configVersion\": 99, \"testlink\": {\"strength\": 0.3}}");
        assertEquals(0.3, TestLink.strength);
        load("{\"testlink\": \"oops\"}");
        assertEquals(0.5, TestLink.strength);
    }

    @Test
    void saveAndResetKeepSectionsNoModuleOwns() throws Exception {
        // The otherlink section survives both saveNow and resetToDefaults, while the strength goes
        // 0.3, then 0.8, then 0.5.
        load("{\"otherlink\": {\"x\": 1}, \"testlink\": {\"strength\": 0.3}}");
        TestLink.strength = 0.8;
        assertTrue(ConfigManager.saveNow());
        assertEquals(0.8, strength(saved()));
        ConfigManager.resetToDefaults();
        assertEquals(0.5, TestLink.strength);
        assertEquals(0.5, strength(saved()));
        assertEquals(1, saved().getAsJsonObject("otherlink").get("x").getAsInt());
    }

    @Test
    void importReplacesTheWholeRootAndAnUnreadableImportChangesNothing() throws Exception {
        // A good import replaces the whole root, so thirdlink appears and otherlink is gone. A
        // JSON array is not an object, so that import returns false and strength stays 0.2.
        load("{\"otherlink\": {}}");
        Path in = game.resolve("in.json");
        Files.writeString(in, "{\"thirdlink\": {}, \"testlink\": {\"strength\": 0.2}}");
        assertTrue(ConfigManager.importFrom(in));
        assertEquals(0.2, TestLink.strength);
        assertTrue(saved().has("thirdlink"));
        assertFalse(saved().has("otherlink"));
        Files.writeString(in, "[]");
        assertFalse(ConfigManager.importFrom(in));
        assertEquals(0.2, TestLink.strength);
    }

    @Test
    void exportsAreListedNewestFirstWithoutLeftoverTempFiles() throws Exception {
        load("{}");
        Path dir = Files.createDirectories(ConfigManager.exportsDir());
        // The .tmp file is left out of the list, and the two exports come newest first by the
        // stamp in their names.
        for (String stamp : List.of("20260101-000000.json", "20261231-235959.json", "20260601-120000.json.tmp")) {
            Files.writeString(dir.resolve("plunderlink-" + stamp), "{}");
        }
        assertEquals(List.of(dir.resolve("plunderlink-20261231-235959.json"), dir.resolve("plunderlink-20260101-000000.json")),
            ConfigManager.listExports());
    }

    @Test
    void aFailedWriteSetsLastErrorAndKeepsTheSavePending() throws Exception {
        load("{}");
        // A directory sitting at the .tmp path the save writes through makes the save fail. The
        // save then stays pending and lastError is set. Once the directory is removed, the next
        // save succeeds and lastError clears.
        Path blocker = Files.createDirectories(game.resolve("config/plunderlink.json.tmp"));
        ConfigManager.markDirty();
        assertFalse(ConfigManager.saveNow());
        assertTrue(ConfigManager.isDirty());
        assertTrue(ConfigManager.lastError().startsWith("plunderlink.json: "));
        Files.delete(blocker);
        assertTrue(ConfigManager.saveNow());
        assertNull(ConfigManager.lastError());
        assertFalse(ConfigManager.isDirty());
    }
}
