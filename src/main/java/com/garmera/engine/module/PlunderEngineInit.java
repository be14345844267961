package com.garmera.engine.module;

/**
 * Entrypoint hook for modules: {@link #registerModules()} lets a module register
 * itself without the engine naming it.
 */
public interface PlunderEngineInit {
    /** Call {@code EngineModules.register(...)} for this mod's module(s). */
    void registerModules();
}
