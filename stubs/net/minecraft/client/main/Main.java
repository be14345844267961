// Stand-in for the game client (Minecraft cannot be had here): loads the mods through the
// stand-in loader, calls their client entrypoints, and takes one command a line from standard input.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.gui.ModsScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.caffeinemc.mods.sodium.client.gui.SodiumOptionsScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.InvalidateRenderStateCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

public final class Main {
    private static final String HELP = "commands: /<command>, key [name], tick [n], screen, click <n>,"
        + " slide <n> <0..1>, hover <n>, scroll <up|down>, resize <w> <h>, esc, modmenu, sodium, reload, quit";

    private static final Minecraft MC = Minecraft.getInstance();
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private Main() {}

    /**
     * Unlike the game's Main, which parses launch options and runs the game window, this returns
     * only at end of input or a quit line, and it prints a runtime error rather than failing on
     * it.
     */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Client ready. " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                try {
                    run(line.trim());
                } catch (RuntimeException | InterruptedException e) {
                    System.out.println("error: " + e);
                }
            }
        }
    }

    /** Client start: every mod's client entrypoint in order, then the client commands are registered. */
    public static CommandDispatcher<FabricClientCommandSource> start() {
        for (EntrypointContainer<ClientModInitializer> c : FabricLoader.getInstance()
                .getEntrypointContainers("client", ClientModInitializer.class)) {
            c.getEntrypoint().onInitializeClient();
        }
        dispatcher = new CommandDispatcher<>();
        // Client commands are registered once, at start, with a context that gives no registries;
        // in the game, Fabric registers them when the client joins a world.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {});
        return dispatcher;
    }

    private static void run(String line) throws InterruptedException {
        String[] word = line.split("\\s+");
        switch (word[0]) {
            case "key" -> key(word.length > 1 ? word[1] : null);
            case "tick" -> {
                int n = word.length > 1 ? Integer.parseInt(word[1]) : 1;
                for (int i = 0; i < n; i++) {
                    // Ticks run only when this command asks for them, 50 ms apart, the game's 20 a
                    // second; the game ticks on its own without input.
                    Thread.sleep(50);
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
                }
                System.out.println(n + " tick(s); screen: "
                    + (MC.screen == null ? "none" : MC.screen.getTitle().getString()));
            }
            case "screen" -> printScreen(-1, -1);
            case "click", "slide", "hover" -> {
                AbstractWidget w = widget(Integer.parseInt(word[1]));
                double x = w.getX() + w.getWidth() / 2.0;
                double y = w.getY() + w.getHeight() / 2.0;
                if (word[0].equals("hover")) {
                    printScreen((int) x, (int) y);
                    return;
                }
                if (word[0].equals("slide")) {
                    x = w.getX() + 4 + Double.parseDouble(word[2]) * (w.getWidth() - 8);
                }
                if (!MC.screen.mouseClicked(x, y)) {
                    System.out.println("widget " + word[1] + " is inactive");
                }
                printScreen(-1, -1);
            }
            case "scroll" -> {
                openScreen().mouseScrolled(MC.screen.width / 2.0, 100, 0, word[1].equals("up") ? 1 : -1);
                printScreen(-1, -1);
            }
            case "resize" -> {
                openScreen().init(MC, Integer.parseInt(word[1]), Integer.parseInt(word[2]));
                printScreen(-1, -1);
            }
            case "esc" -> {
                openScreen().onClose();
                printScreen(-1, -1);
            }
            case "modmenu" -> {
                MC.setScreen(new ModsScreen());
                printScreen(-1, -1);
            }
            case "sodium" -> {
                MC.setScreen(new SodiumOptionsScreen());
                printScreen(-1, -1);
            }
            case "reload" -> {
                InvalidateRenderStateCallback.EVENT.invoker().onInvalidate();
                System.out.println("resources reloaded");
            }
            default -> {
                if (!line.startsWith("/")) {
                    System.out.println(HELP);
                    return;
                }
                try {
                    dispatcher.execute(line.substring(1), msg -> System.out.println(msg.getString()));
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }

    private static void key(String name) {
        for (KeyMapping k : KeyMappingHelper.registered()) {
            if (name == null) {
                System.out.println(k.getName() + "  \"" + Component.translatable(k.getName()).getString()
                    + "\"  in \"" + k.getCategory().label().getString() + "\"" + (k.isUnbound() ? "  (unbound)" : ""));
            } else if (k.getName().equals(name)) {
                k.click();
                System.out.println("pressed " + name + " (acted on at the next tick)");
                return;
            }
        }
        if (name != null) {
            System.out.println("no key mapping " + name);
        }
    }

    private static Screen openScreen() {
        if (MC.screen == null) {
            throw new IllegalStateException("no screen open");
        }
        return MC.screen;
    }

    private static AbstractWidget widget(int n) {
        List<AbstractWidget> widgets = openScreen().children();
        if (n < 1 || n > widgets.size()) {
            throw new IllegalArgumentException("no widget " + n + " (1.." + widgets.size() + ")");
        }
        return widgets.get(n - 1);
    }

    private static void printScreen(int mouseX, int mouseY) {
        Screen s = MC.screen;
        if (s == null) {
            System.out.println("no screen open");
            return;
        }
        System.out.println("screen: " + s.getTitle().getString());
        List<AbstractWidget> widgets = s.children();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget w = widgets.get(i);
            System.out.printf("  [%d] %s%s  (%d,%d %dx%d)%n", i + 1, w.getMessage().getString(),
                w.active ? "" : " (inactive)", w.getX(), w.getY(), w.getWidth(), w.getHeight());
        }
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        s.extractRenderState(g, mouseX, mouseY, 0f);
        for (String drawn : g.drawn()) {
            System.out.println("  | " + drawn);
        }
    }
}
