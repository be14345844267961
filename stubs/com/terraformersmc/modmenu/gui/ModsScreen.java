// Stand-in for Mod Menu's mod list (Mod Menu cannot be had here): a Configure button for every
// mod with a modmenu entrypoint.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModsScreen extends Screen {
    public ModsScreen() {
        super(Component.literal("Mods"));
    }

    @Override
    protected void init() {
        int y = 30;
        for (EntrypointContainer<ModMenuApi> c : FabricLoader.getInstance()
                .getEntrypointContainers("modmenu", ModMenuApi.class)) {
            addRenderableWidget(Button.builder(
                Component.literal("Configure " + c.getProvider().getMetadata().getName()),
                btn -> minecraft.setScreen(c.getEntrypoint().getModConfigScreenFactory().create(this)))
                .bounds(width / 2 - 100, y, 200, 20).build());
            y += 24;
        }
    }
}
