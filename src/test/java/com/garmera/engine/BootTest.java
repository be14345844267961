/*
 * Checks what the client start-up leaves behind once TestClient.start has run in a temporary game
 * directory. The start runs once for the whole class. The first test reads the module registry and
 * the seeded config file. The second test reads the key mapping, the data channels, the sprite
 * cache and the debounced save. Nothing is reset between the tests, so each one sees the static
 * state that start and the other test left.
 */
package com.garmera.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmera.engine.config.ConfigManager;
import com.garmera.engine.data.PlunderChannels;
import com.garmera.engine.data.PlunderData;
import com.garmera.engine.module.EngineModules;
import com.garmera.engine.texture.SpriteMetrics;
import com.garmera.testmod.TestLink;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.InvalidateRenderStateCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 and 2: the client entrypoints as the host calls them. */
class BootTest {
    @TempDir
    static Path game;

    @BeforeAll
    static void start() {
        TestClient.start(game);
    }

    @Test
    void startRegistersModulesPastAFailingProviderAndSeedsTheConfig() throws Exception {
        assertNotNull(EngineModules.byId("testlink"));
        // A seeded file with configVersion 1 and the module's default strength of 0.5 shows that
        // start wrote defaults for the modules it registered.
        JsonObject seeded = TestClient.readJson(game.resolve("config/plunderlink.json"));
        assertEquals(1, seeded.get("configVersion").getAsInt());
        assertEquals(0.5, seeded.getAsJsonObject("testlink").get("strength").getAsDouble());
    }

    @Test
    void platformStartWiresKeyChannelsCacheDropAndDebouncedSave() throws Exception {
        // Index 0 is taken to be the engine's own config key, and it must start with no key bound.
        List<KeyMapping> keys = KeyMappingHelper.registered();
        assertEquals("key.plunderengine.open_config", keys.get(0).getName());
        assertTrue(keys.get(0).isUnbound());
        assertEquals(PlunderData.KNOWN, PlunderChannels.all());

        // Asking for one sprite caches exactly one entry, so the invalidate event that follows can
        // be seen to empty the cache, going from 1 to 0.
        SpriteMetrics.get(Identifier.fromNamespaceAndPath("testlink", "textures/none.png"));
        assertEquals(1, SpriteMetrics.cachedCount());
        InvalidateRenderStateCallback.EVENT.invoker().onInvalidate();
        assertEquals(0, SpriteMetrics.cachedCount());

        TestLink.strength = 0.9;
        ConfigManager.markDirty();
        // A tick right after markDirty falls inside the quiet time, so nothing is written. After
        // the 800 ms sleep, the next tick saves: the dirty flag clears and the file holds the new
        // strength of 0.9.
        TestClient.tick();
        assertTrue(ConfigManager.isDirty(), "a tick inside the quiet time must not save");
        Thread.sleep(800);
        TestClient.tick();
        assertFalse(ConfigManager.isDirty());
        assertEquals(0.9, TestClient.readJson(ConfigManager.configFile())
            .getAsJsonObject("testlink").get("strength").getAsDouble());
    }
}
