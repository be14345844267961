package com.garmera.engine.module;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The contract a GarmeRa mod satisfies to hand itself to the engine hub. A module
 * registers an instance via {@link EngineModules#register(EngineModule)}; the engine then:
 *
 * <ul>
 *   <li>persists {@link #save}/{@link #load} through JSON,</li>
 *   <li>collates {@link #status()} into the unified dashboard,</li>
 *   <li>groups the module under its {@link #screenTab()} and hands it an {@link EnginePanel}.</li>
 * </ul>
 *
 * <p>{@link #screenTab()} keeps the hub neutral: a module names its tab in a string.</p>
 */
public interface EngineModule {

    /** Stable unique identifier (conventionally the mod id). */
    String id();

    /** Display name for the dashboard / config tabs. Defaults to {@link #id()}. */
    default String displayName() { return id(); }

    /** Snapshots the module's current settings into {@code out}. */
    void save(JsonObject out);

    /** Restores the module's settings from {@code in}. */
    void load(JsonObject in);

    /** Summary lines for the unified dashboard. */
    default List<String> status() { return List.of(); }

    /** The grouping tab this module's config appears under. */
    default String screenTab() { return null; }

    /** Builds the module's whole control surface into {@code panel} (in-place editable). */
    default void buildScreen(final EnginePanel panel) {}
}
