/*
 * Registers the client-side /plunderengine command tree and the status report it prints. The root
 * and "status" both run status(), which gathers loader versions, each installed module's own
 * lines, tick timings and config state, then sends each line as chat feedback. The "config reload"
 * and "config export" branches delegate to ConfigManager and report either the file name or
 * ConfigManager.lastError(). They return 1 on success and 0 on failure.
 */
package com.garmera.engine;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.garmera.engine.config.ConfigManager;
import com.garmera.engine.module.EngineModule;
import com.garmera.engine.module.EngineModules;
import com.garmera.engine.util.TickTimings;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

/**
 * /plunderengine - the status readout. Lives in the engine (not any feature
 * mod) so it works on a bare-engine install; each installed module contributes
 * its own status lines. Subcommands:
 *   /plunderengine            status
 *   /plunderengine status     status
 *   /plunderengine config reload | export
 */
public final class PlunderEngineCommand {

    private PlunderEngineCommand() {}

    /**
     * Only adds a listener; the tree is built each time Fabric fires the callback with a
     * dispatcher, so this must run during client init for the command to exist.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register(
            (CommandDispatcher<FabricClientCommandSource> dispatcher,
                CommandBuildContext access) -> {
                LiteralArgumentBuilder<FabricClientCommandSource> root = ClientCommands
                    .literal("plunderengine");
                root.then(ClientCommands.literal("status").executes(ctx -> {
                    status(ctx.getSource());
                    return 1;
                }));
                root.then(ClientCommands.literal("config")
                    .then(ClientCommands.literal("reload").executes(ctx -> {
                        // ConfigManager.reload() returns false before the startup load has run or
                        // when the file cannot be read or parsed; the modules keep their current
                        // values in that case.
                        boolean ok = ConfigManager.reload();
                        feedback(ctx.getSource(), ok
                            ? "config reloaded from " + ConfigManager.configFile().getFileName()
                            : "config reload FAILED: " + ConfigManager.lastError());
                        return ok ? 1 : 0;
                    }))
                    .then(ClientCommands.literal("export").executes(ctx -> {
                        // exportNow() yields null on failure, so the null check picks both the
                        // message and the command result.
                        Path file = ConfigManager.exportNow();
                        feedback(ctx.getSource(), file != null
                            ? "exported " + file.getFileName()
                            : "export FAILED: " + ConfigManager.lastError());
                        return file != null ? 1 : 0;
                    })));
                // Giving the bare root its own executes makes "/plunderengine" behave exactly like
                // "/plunderengine status".
                root.executes(ctx -> {
                    status(ctx.getSource());
                    return 1;
                });
                dispatcher.register(root);
            });
    }

    private static void status(FabricClientCommandSource src) {
        List<String> lines = new ArrayList<>();
        boolean iris = FabricLoader.getInstance().isModLoaded("iris");
        boolean sodium = FabricLoader.getInstance().isModLoaded("sodium");
        lines.add("PlunderEngine " + modVersion("plunderengine")
            + "  (MC " + modVersion("minecraft")
            + ", iris " + (iris ? modVersion("iris") : "absent")
            + ", sodium " + (sodium ? modVersion("sodium") : "absent") + ")");
        // With no modules registered the loop below adds nothing, so this hint line is the only
        // module output.
        if (EngineModules.count() == 0) {
            lines.add("modules: none installed (PlunderEngine is the core - install a Link"
                + " feature mod, e.g. WindLink)");
        }
        for (EngineModule m
                : EngineModules.all()) {
            lines.addAll(m.status());
        }
        // The timing lines are trimmed so that any surrounding whitespace is dropped before the
        // prefix is added.
        lines.add(TickTimings.line1().trim());
        lines.add(TickTimings.line2().trim());
        // For example, a pending edit gives "config: <path>  [unsaved changes pending]", since
        // isDirty() stays true until tickSave() flushes the debounced save; the lastError suffix
        // appears only while an error is recorded.
        lines.add("config: " + ConfigManager.configFile()
            + (ConfigManager.isDirty() ? "  [unsaved changes pending]" : "")
            + (ConfigManager.lastError() != null
                ? "  lastError=" + ConfigManager.lastError() : ""));
        for (String line : lines) {
            feedback(src, line);
        }
    }

    /**
     * Returns "?" when no container has this id, which is why iris and sodium are checked with
     * isModLoaded first and shown as "absent".
     */
    private static String modVersion(String id) {
        return FabricLoader.getInstance().getModContainer(id)
            .map(m -> m.getMetadata().getVersion().getFriendlyString())
            .orElse("?");
    }

    /**
     * Every line gets the same prefix so that a multi-line status report stays identifiable in
     * chat.
     */
    private static void feedback(FabricClientCommandSource src, String line) {
        src.sendFeedback(Component.literal("[PlunderEngine] " + line));
    }
}
