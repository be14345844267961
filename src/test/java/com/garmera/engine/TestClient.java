/*
 * Gives the tests one way to drive the mod: start it in a chosen game directory, run client
 * commands, fire ticks, find and click widgets, and collect what a screen draws. start must run
 * before run, because it sets the shared dispatcher that run uses. Widget lookup, clicks and
 * drawing all act on whatever MC.screen holds at the time.
 */
package com.garmera.engine;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;

/** Drives the mod the way the stand-in client does: start, commands, ticks, clicks, drawing. */
final class TestClient {
    static final Minecraft MC = Minecraft.getInstance();
    /**
     * Set by start; it stays null until then.
     */
    static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private TestClient() {}

    /**
     * The system property has to be set before Main.start, so that start-up resolves config paths
     * under this directory.
     */
    static void useGameDir(Path dir) {
        System.setProperty(FabricLoader.GAME_DIR_PROPERTY, dir.toString());
    }

    static void start(Path gameDir) {
        useGameDir(gameDir);
        dispatcher = Main.start();
    }

    /** Runs a client command; its feedback lines go to {@code out}. */
    static int run(String line, List<String> out) throws CommandSyntaxException {
        // Returns the command's result and adds each feedback message as plain text.
        return dispatcher.execute(line, msg -> out.add(msg.getString()));
    }

    static void tick() {
        // One invocation of the end-of-tick event counts as one client tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
    }

    static JsonObject readJson(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /**
     * Matches on a label prefix, so "Strength" finds "Strength: 80%". The first match in child
     * order wins, and the test fails if nothing matches.
     */
    static AbstractWidget widget(String label) {
        return MC.screen.children().stream().filter(w -> w.getMessage().getString().startsWith(label))
            .findFirst().orElseThrow(() -> new AssertionError("no widget " + label));
    }

    /** Clicks a widget at {@code fraction} of its width (a slider moves there). */
    static void click(String label, double fraction) {
        AbstractWidget w = widget(label);
        // x is left + 4 + fraction × (width − 8). For a widget 200 wide at x 10, fraction 0.5
        // gives 10 + 4 + 96 = 110, and 1.0 gives 206. y is 10 pixels below the widget's top. The
        // click must be handled, or the test fails.
        assertTrue(MC.screen.mouseClicked(w.getX() + 4 + fraction * (w.getWidth() - 8), w.getY() + 10));
    }

    static void click(String label) {
        click(label, 0.5);
    }

    static List<String> drawn(int mouseX, int mouseY) {
        // A fresh extractor is made on each call, so the list holds only this frame's draws. Tests
        // pass (-1, -1) to keep the mouse off every widget.
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        MC.screen.extractRenderState(g, mouseX, mouseY, 0f);
        return g.drawn();
    }
}
