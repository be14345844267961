// Stand-in for Sodium's options screen (Sodium cannot be had here): every mod's entry from the
// sodium:config_api_user entrypoints, with a button per external page.
package net.caffeinemc.mods.sodium.client.gui;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ExternalPageBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SodiumOptionsScreen extends Screen {
    private final ConfigBuilder config = new ConfigBuilder();

    public SodiumOptionsScreen() {
        super(Component.literal("Sodium Options"));
        for (EntrypointContainer<ConfigEntryPoint> c : FabricLoader.getInstance()
                .getEntrypointContainers("sodium:config_api_user", ConfigEntryPoint.class)) {
            c.getEntrypoint().registerConfigLate(config);
        }
    }

    @Override
    protected void init() {
        int y = 30;
        for (ModOptionsBuilder mod : config.modOptions()) {
            for (ExternalPageBuilder page : mod.pages()) {
                addRenderableWidget(Button.builder(page.name(), btn -> page.screenConsumer().accept(this))
                    .bounds(width / 2 - 100, y + 12, 200, 20).build());
                y += 24;
            }
            y += 16;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int y = 30;
        for (ModOptionsBuilder mod : config.modOptions()) {
            boolean iconFound = minecraft.getResourceManager().getResource(mod.icon()).isPresent();
            g.text(font, Component.literal(mod.name() + " " + mod.version() + "  icon " + mod.icon()
                + (iconFound ? "" : " (missing)")), width / 2 - 100, y, 0xFFFFFFFF, true);
            y += 16 + 24 * mod.pages().size();
        }
    }
}
