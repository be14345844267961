/*
 * Checks the first-wins rules of two registries: data channels keyed by sampler, seeded from
 * PlunderData.KNOWN, and engine modules keyed by id.
 */
package com.garmera.engine.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garmera.engine.module.EngineModule;
import com.garmera.engine.module.EngineModules;
import com.garmera.testmod.TestLink;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 12 as a feature mod uses the channels, and the first-wins rule of the module registry. */
class RegistriesTest {

    @Test
    void seedingAddsTheKnownChannelsOnceAndTheFirstChannelForASamplerWins() {
        // The feature mod's channel claims the sampler first. Seeding twice adds the known
        // channels only once, and a null channel is ignored. That leaves 12 channels, with my-wind
        // at index 0 and indices 1 to 11 matching KNOWN.
        PlunderChannels.register("my-wind", "plunderWindCtl", "MyWind v2", "a feature mod's own wind");
        PlunderData.seed();
        PlunderData.seed();
        PlunderChannels.register((PlunderChannels.Channel) null);
        assertEquals(12, PlunderChannels.count());
        assertEquals("my-wind", PlunderChannels.bySampler("plunderWindCtl").name());
        assertEquals(PlunderData.KNOWN.subList(1, 12), PlunderChannels.all().subList(1, 12));
        assertNull(PlunderChannels.bySampler("plunderNothing"));
    }

    @Test
    void theFirstModuleWithAnIdWins() {
        EngineModule first = new TestLink();
        EngineModules.register(first);
        // A second module with the same id and a null module are both dropped, so only the first
        // module remains.
        EngineModules.register(new EngineModule() {
            @Override public String id() { return "testlink"; }
            @Override public void save(JsonObject out) {}
            @Override public void load(JsonObject in) {}
        });
        EngineModules.register(null);
        assertEquals(List.of(first), EngineModules.all());
    }
}
