package com.garmera.engine.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garmera.engine.module.EngineModule;
import com.garmera.engine.module.EngineModules;

import java.util.List;
import java.util.Map;

/**
 * The persisted config FILE format for the core engine: a versioned JSON object of
 * one section per installed module (see EngineModule), keyed by module id. The file
 * is assembled at save time by asking each module for its own section - this class
 * never names a feature mod.
 *
 * Captured sections are merged onto the file's on-disk root
 * (ConfigManager via mergeOnto), so sections this install does not model survive
 * a save untouched.
 *
 * <pre>{
 *   "configVersion": 1,
 *   "&lt;module id&gt;": { ...fields, see that module's save()... }
 * }</pre>
 */
public final class EngineConfig {

    /** The file format version this build writes. */
    public static final int CURRENT_VERSION = 1;

    public static final String VERSION_KEY = "configVersion";

    private EngineConfig() {}

    /** Snapshot every installed module + stamp the version. */
    public static JsonObject captureRoot() {
        // The version is stamped before the sections. A module whose id equals VERSION_KEY would
        // overwrite it.
        return captureRoot(CURRENT_VERSION, EngineModules.all());
    }

    /** Apply a parsed root onto every installed module. A null root (missing/empty
     *  file) resets everything to defaults. */
    public static void applyRoot(JsonObject root) {
        applyRoot(root, EngineModules.all());
    }

    // Overloads taking an explicit version/module list.
    public static JsonObject captureRoot(int version, List<EngineModule> modules) {
        JsonObject root = new JsonObject();
        root.addProperty(VERSION_KEY, version);
        for (EngineModule m : modules) {
            JsonObject section = new JsonObject();
            m.save(section);
            // If two modules share an id, the later section replaces the earlier one.
            root.add(m.id(), section);
        }
        return root;
    }

    public static void applyRoot(JsonObject root, List<EngineModule> modules) {
        for (EngineModule m : modules) {
            JsonObject section = null;
            // A missing section, or one that is not a JSON object (a string, say), reaches the
            // module as null.
            if (root != null && root.has(m.id()) && root.get(m.id()).isJsonObject()) {
                section = root.getAsJsonObject(m.id());
            }
            // Every installed module gets load, even with a null section, so none keeps stale
            // values.
            m.load(section);
        }
    }

    /** Overlay {@code captured} onto a copy of {@code base}: captured keys replace
     *  base's, and any other keys base carries ride along untouched. A null base
     *  (fresh install) yields captured as-is. */
    public static JsonObject mergeOnto(JsonObject base, JsonObject captured) {
        // With a null base, captured is returned itself, not a copy.
        if (base == null) {
            return captured;
        }
        // The copy keeps diskRoot unchanged if the following write fails.
        JsonObject merged = base.deepCopy();
        for (Map.Entry<String, JsonElement> e : captured.entrySet()) {
            // The merge is per top-level key only. A captured section replaces the whole base
            // section, so fields the module no longer writes are dropped.
            merged.add(e.getKey(), e.getValue());
        }
        return merged;
    }

    /** The file's configVersion, defaulting to 1 when missing or not a primitive. */
    public static int versionOf(JsonObject root) {
        if (root != null && root.has(VERSION_KEY) && root.get(VERSION_KEY).isJsonPrimitive()) {
            return root.getAsJsonPrimitive(VERSION_KEY).getAsInt();
        }
        // A file without a version is treated as version 1, the current format.
        return 1;
    }
}
