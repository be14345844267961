/*
 * Keeps registered engine modules in a copy-on-write list and looks them up by id.
 */
package com.garmera.engine.module;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The module registry. Registration is idempotent by {@link EngineModule#id()} and thread-safe. */
public final class EngineModules {

    private EngineModules() {}

    private static final CopyOnWriteArrayList<EngineModule> MODULES = new CopyOnWriteArrayList<>();

    public static void register(final EngineModule module) {
        // Null modules and ids already present are ignored, so the first module registered under
        // an id stays.
        if (module != null && byId(module.id()) == null) MODULES.add(module);
    }

    public static List<EngineModule> all() {
        // The returned snapshot cannot be modified and does not show later registrations.
        return List.copyOf(MODULES);
    }

    public static EngineModule byId(final String id) {
        // Linear scan that returns null when no id matches.
        for (final EngineModule m : MODULES) if (m.id().equals(id)) return m;
        return null;
    }

    public static int count() {
        return MODULES.size();
    }
}
