package com.garmera.engine;

import com.garmera.engine.config.ConfigManager;
import com.garmera.engine.module.EngineModules;
import com.garmera.engine.module.PlunderEngineInit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Core client bootstrap for PlunderEngine.
 *
 * <p>Modules are DISCOVERED via the "plunderengine" entrypoint rather than listed here:
 * {@link com.garmera.engine.module.PlunderEngineInit#registerModules()} runs for
 * every mod that provides the entrypoint, registering its {@code EngineModule}s. This
 * entrypoint does only core bootstrap and must NOT statically reference any feature
 * mod's classes.
 *
 * Fabric calls onInitializeClient: every "plunderengine" entrypoint registers its
 * modules, then the persisted config is loaded into all of them (sections backing no
 * installed module ride along in the file untouched).
 */
public final class EngineBootstrap implements ClientModInitializer {

    private static final Logger LOG =
        LoggerFactory.getLogger("plunderengine/bootstrap");

    @Override
    public void onInitializeClient() {
        // Each mod declaring the "plunderengine" entrypoint gets its turn. A provider that throws
        // is only logged, so the remaining providers still register.
        for (EntrypointContainer<PlunderEngineInit> c : FabricLoader.getInstance()
                .getEntrypointContainers(
                    "plunderengine",
                    PlunderEngineInit.class)) {
            String provider = c.getProvider().getMetadata().getId();
            try {
                c.getEntrypoint().registerModules();
                LOG.info("PlunderEngine modules registered by '{}'.", provider);
            } catch (Throwable t) {
                LOG.error("module registration failed for '{}' - its config sections"
                    + " will not load", provider, t);
            }
        }

        // This must run after every provider has registered. applyRoot only reaches modules
        // registered by this point.
        ConfigManager.loadAndApply();

        // The count is taken after loading, so it includes every module that registered
        // successfully.
        LOG.info("PlunderEngine online: {} module config sections.",
            EngineModules.count());
    }
}
