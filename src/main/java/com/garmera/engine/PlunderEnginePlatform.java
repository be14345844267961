/*
 * Wires the client-side platform at startup: an initially unbound keybind, the /plunderengine
 * command, data seeding, and a render-state hook that clears cached sprite metrics. A per-tick
 * handler then flushes debounced config saves and opens the config screen when the key is pressed.
 */
package com.garmera.engine;

import com.mojang.blaze3d.platform.InputConstants;
import com.garmera.engine.config.ConfigManager;
import com.garmera.engine.data.PlunderData;
import com.garmera.engine.screen.PlunderEngineConfigScreen;
import com.garmera.engine.texture.SpriteMetrics;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.InvalidateRenderStateCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PlunderEnginePlatform implements ClientModInitializer {

    /** Resource namespace, also used for the keybind category and config file name. */
    public static final String MOD_ID = "plunderlink";

    private static final Logger LOG = LoggerFactory.getLogger("plunderlink/platform");

    private static KeyMapping openConfigKey;

    @Override
    public void onInitializeClient() {
        // The key starts unbound (UNKNOWN) and its category is registered under the MOD_ID
        // namespace.
        openConfigKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.plunderengine.open_config",
            InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(),
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, MOD_ID))));

        PlunderEngineCommand.register();
        PlunderData.seed();

        // Drop cached sprite-derived data whenever the render state is invalidated.
        InvalidateRenderStateCallback.EVENT.register(SpriteMetrics::invalidateAll);

        // The handler runs at the end of every client tick; tickSave() writes only once a change
        // has been quiet for the debounce interval.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Flush debounced config writes.
            ConfigManager.tickSave();
            // Keybind opens the config screen when no other screen is open.
            if (openConfigKey != null) {
                // Draining every queued click stops presses from building up; a press made while
                // another screen is open is consumed and ignored.
                while (openConfigKey.consumeClick()) {
                    if (client.screen == null) {
                        client.setScreen(new PlunderEngineConfigScreen(null));
                    }
                }
            }
        });

        LOG.info("PlunderEngine platform online. Config file: {}", ConfigManager.configFile());
    }
}
