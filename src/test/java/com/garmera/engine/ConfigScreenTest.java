/*
 * Drives PlunderEngineConfigScreen through the shared client: it sets MC.screen, clicks widgets by
 * label with TestClient.click and reads the draw list from TestClient.drawn. Drawn text and fills
 * are matched at exact coordinates, so any layout change shows up here. TestLink's static fields
 * and the config file are shared between tests. Each test therefore sets its own screen and, where
 * it matters, the values it checks. The tests cover opening by key, editing and the debounced
 * save, scrolling a long tab, the Save/Reset/Done buttons, the export/import picker, and the Mod
 * Menu and Sodium entry points.
 */
package com.garmera.engine;

import static com.garmera.engine.TestClient.MC;
import static com.garmera.engine.TestClient.click;
import static com.garmera.engine.TestClient.drawn;
import static com.garmera.engine.TestClient.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmera.engine.config.ConfigManager;
import com.garmera.engine.screen.ImportPickScreen;
import com.garmera.engine.screen.PlunderEngineConfigScreen;
import com.garmera.testmod.TestLink;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.gui.ModsScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.caffeinemc.mods.sodium.client.gui.SodiumOptionsScreen;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 to 9: the config screen, its export/import picker, and the Mod Menu and Sodium entries. */
class ConfigScreenTest {
    @TempDir
    static Path game;

    @BeforeAll
    static void start() {
        TestClient.start(game);
    }

    /**
     * Positive steps scroll down. Each step sends a wheel amount of minus the sign at (213, 100),
     * inside the list. For example, -3 sends +1.0 three times, which scrolls up, and 20 sends -1.0
     * twenty times.
     */
    private static void scroll(int steps) {
        for (int i = 0; i < Math.abs(steps); i++) {
            MC.screen.mouseScrolled(213, 100, 0, -Math.signum(steps));
        }
    }

    @Test
    void keyOpensTheScreenOnTheNextTickWithATabPerModuleAndTheEngineTab() {
        // With no screen open, the key press has nothing to be dropped by.
        MC.setScreen(null);
        KeyMappingHelper.registered().get(0).click();
        // The key press alone opens nothing; the screen appears only on the next tick.
        assertNull(MC.screen);
        TestClient.tick();
        Screen open = assertInstanceOf(PlunderEngineConfigScreen.class, MC.screen);
        // The button of the tab being shown is inactive, so it cannot be clicked again.
        assertFalse(widget("Test").active, "the shown tab is selected");
        assertTrue(drawn(-1, -1).contains("text at 59,68: TestLink"));

        // A second press while the config screen is open must leave the same instance in place.
        KeyMappingHelper.registered().get(0).click();
        TestClient.tick();
        assertSame(open, MC.screen, "a press while a screen is open is dropped");
        click("Engine");
        assertTrue(drawn(-1, -1).contains("text at 59,68: Utilities"));
        assertFalse(widget("Engine").active);
    }

    @Test
    void everyControlEditsItsSettingInPlaceAndTheTickSavesAfterQuiet() throws Exception {
        MC.setScreen(new PlunderEngineConfigScreen(null));
        // Each control writes straight into TestLink. A slider clicked at 0.8 of its width reads
        // 80%, and Range at the far right end reads 64 blocks. Clicking Mode moves it on to Hard.
        click("Enabled");
        assertEquals("Enabled: Off", widget("Enabled").getMessage().getString());
        click("Strength", 0.8);
        assertEquals("Strength: 80%", widget("Strength").getMessage().getString());
        click("Mode");
        assertEquals("Mode: Hard", widget("Mode").getMessage().getString());
        click("Range", 1.0);
        assertEquals("Range: 64 blocks", widget("Range").getMessage().getString());
        assertFalse(TestLink.enabled);
        assertEquals(0.8, TestLink.strength, 1e-9);

        // The first tick is inside the quiet time and keeps the flag set; the tick after 800 ms
        // saves. Mode is stored in lower case, as "hard".
        TestClient.tick();
        assertTrue(ConfigManager.isDirty());
        Thread.sleep(800);
        TestClient.tick();
        assertFalse(ConfigManager.isDirty());
        JsonObject saved = TestClient.readJson(ConfigManager.configFile()).getAsJsonObject("testlink");
        assertFalse(saved.get("enabled").getAsBoolean());
        assertEquals("hard", saved.get("mode").getAsString());
        assertEquals(64, saved.get("range").getAsDouble(), 1e-9);
    }

    @Test
    void theWheelScrollsALongTabWithinItsRowsAndHoverShowsTheDescription() {
        MC.setScreen(new PlunderEngineConfigScreen(null));
        // The test tab has 11 rows and shows 5 at a time. The scrollbar thumb spans y 62 to 117
        // when the list is at the top.
        assertTrue(drawn(-1, -1).contains("text centred at 213,200: Rows 1-5 of 11 - scroll for more"));
        assertTrue(drawn(-1, -1).contains("fill 373,62 to 377,117 #FFC8C8C8"));
        // Hovering at (100, 90) shows the first row's description, wrapped to 340 pixels.
        assertTrue(drawn(100, 90).contains("text at 43,186 wrapped to 340: Turns the test effect on."));
        // Scrolling up from the top stays at rows 1-5. Twenty steps down stop at the last five
        // rows, 7-11, where the extra1 row sits at the list's top y of 62.
        scroll(-3);
        assertTrue(drawn(-1, -1).contains("text centred at 213,200: Rows 1-5 of 11 - scroll for more"));
        scroll(20);
        assertTrue(drawn(-1, -1).contains("text centred at 213,200: Rows 7-11 of 11 - scroll for more"));
        assertEquals(62, widget("plunderengine.opt.extra1").getY());
        assertTrue(drawn(-1, -1).contains("fill 373,62 to 377,184 #40FFFFFF"));

        // Leaving the tab and coming back resets the scroll to rows 1-5.
        click("Engine");
        click("Test");
        assertTrue(drawn(-1, -1).contains("text centred at 213,200: Rows 1-5 of 11 - scroll for more"));
        // The Engine tab fits on screen, so it draws no fills or scroll hint, and the wheel event
        // is not handled (false).
        click("Engine");
        assertTrue(drawn(-1, -1).stream().noneMatch(s -> s.startsWith("fill") || s.contains("scroll")));
        assertFalse(MC.screen.mouseScrolled(213, 100, 0, -1));
    }

    @Test
    void saveResetAndDone() throws Exception {
        // ModsScreen is the parent, so Done must return there.
        PlunderEngineConfigScreen screen = new PlunderEngineConfigScreen(new ModsScreen());
        MC.setScreen(screen);
        TestLink.strength = 0.3;
        click("Save");
        assertTrue(drawn(-1, -1).contains("text centred at 213,200: Saved."));
        // Reset restores the default 0.5 to the module, the slider label and the saved file all at
        // once.
        click("Reset");
        assertEquals(0.5, TestLink.strength);
        assertEquals("Strength: 50%", widget("Strength").getMessage().getString());
        assertEquals(0.5, TestClient.readJson(ConfigManager.configFile())
            .getAsJsonObject("testlink").get("strength").getAsDouble());

        // Toggling Enabled leaves a pending edit, and Done writes it at once instead of waiting
        // for the quiet time.
        click("Enabled");
        click("Done");
        assertFalse(ConfigManager.isDirty(), "Done saves a pending edit");
        assertInstanceOf(ModsScreen.class, MC.screen);
    }

    @Test
    void exportAndImportFromTheEngineTab() throws Exception {
        MC.setScreen(new PlunderEngineConfigScreen(null));
        Screen config = MC.screen;
        click("Engine");
        // The picker shows the exports folder path, and Back returns to the very same config
        // screen instance.
        click("Import");
        assertInstanceOf(ImportPickScreen.class, MC.screen);
        assertTrue(drawn(-1, -1).contains("text centred at 213,74: " + ConfigManager.exportsDir()));
        click("Back");
        assertSame(config, MC.screen);

        click("Export");
        // The status message is the last item drawn.
        String status = drawn(-1, -1).get(drawn(-1, -1).size() - 1);
        assertTrue(status.matches("text centred at 213,200: Exported plunderlink-\\d{8}-\\d{6}\\.json"), status);
        // Nine more exports are written, with strengths of 0.01 to 0.09, next to the one just
        // made. That gives ten files. Page 1 lists eight file buttons, newest name first, followed
        // by Prev, Next and Back; page 2 holds the two oldest.
        for (int day = 1; day <= 9; day++) {
            Files.writeString(ConfigManager.exportsDir().resolve("plunderlink-2026010" + day + "-120000.json"),
                "{\"testlink\": {\"strength\": 0.0" + day + "}}");
        }
        click("Import");
        List<String> page1 = MC.screen.children().stream().map(w -> w.getMessage().getString()).toList();
        assertEquals(List.of("plunderlink-20260109-120000.json", "< Prev", "Next >", "Back"),
            List.of(page1.get(1), page1.get(8), page1.get(9), page1.get(10)));
        assertFalse(widget("< Prev").active);
        click("Next >");
        assertEquals(List.of("plunderlink-20260102-120000.json", "plunderlink-20260101-120000.json", "< Prev", "Next >", "Back"),
            MC.screen.children().stream().map(w -> w.getMessage().getString()).toList());
        assertFalse(widget("Next >").active);
        click("< Prev");
        // widget matches labels by prefix, so the stamp's date part is enough to pick the third
        // file. Importing it sets strength to 0.03 and returns to the config screen with a status
        // line.
        click("plunderlink-20260103");
        assertSame(config, MC.screen);
        assertEquals(0.03, TestLink.strength);
        assertTrue(drawn(-1, -1).contains("text centred at 213,200: Imported plunderlink-20260103-120000.json"));
    }

    @Test
    void modMenuAndSodiumOpenTheScreenOverTheirOwn() {
        // Mod Menu's button opens the config screen over ModsScreen, and onClose goes back to it.
        MC.setScreen(new ModsScreen());
        click("Configure PlunderEngine");
        assertInstanceOf(PlunderEngineConfigScreen.class, MC.screen);
        MC.screen.onClose();
        assertInstanceOf(ModsScreen.class, MC.screen);

        // The Sodium options screen draws exactly one entry line, with its icon. Its button opens
        // the config screen, and Done returns to the Sodium screen.
        MC.setScreen(new SodiumOptionsScreen());
        assertEquals(List.of("text at 113,30: PlunderEngine 1.0.0  icon plunderlink:textures/gui/config-icon.png"),
            drawn(-1, -1));
        click("PlunderEngine settings");
        assertInstanceOf(PlunderEngineConfigScreen.class, MC.screen);
        click("Done");
        assertInstanceOf(SodiumOptionsScreen.class, MC.screen);
    }
}
