package com.garmera.engine.compat;

import com.garmera.engine.PlunderEnginePlatform;
import com.garmera.engine.screen.PlunderEngineConfigScreen;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Sodium options API entry point: PlunderEngine appears as its own entry in
 * Sodium's options screen, with an external page that opens the PlunderEngine
 * config screen.
 */
public final class SodiumConfigEntry implements ConfigEntryPoint {

    /**
     * The icon sits in the mod's resource namespace, MOD_ID.
     */
    private static final Identifier ICON =
        Identifier.fromNamespaceAndPath(PlunderEnginePlatform.MOD_ID, "textures/gui/config-icon.png");

    @Override
    public void registerConfigLate(ConfigBuilder builder) {
        // Shows "dev" when no "plunderengine" mod container is found.
        String version = FabricLoader.getInstance().getModContainer("plunderengine")
            .map(m -> m.getMetadata().getVersion().getFriendlyString())
            .orElse("dev");

        // registerConfigLate runs Sodium's late registration hook, giving PlunderEngine its own
        // entry.
        builder.registerOwnModOptions()
            .setName("PlunderEngine")
            .setVersion(version)
            .setNonTintedIcon(ICON)
            .addPage(builder.createExternalPage()
                .setName(Component.translatable("plunderengine.sodium.page"))
                .setScreenConsumer(current ->
                    Minecraft.getInstance().setScreen(new PlunderEngineConfigScreen(current))));
    }
}
