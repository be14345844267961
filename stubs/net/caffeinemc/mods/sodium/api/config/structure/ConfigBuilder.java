// Stand-in for Sodium's config API (Sodium cannot be had here).
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

/** Collects the option entries mods register for Sodium's options screen. */
public final class ConfigBuilder {
    private final List<ModOptionsBuilder> modOptions = new ArrayList<>();

    public ModOptionsBuilder registerOwnModOptions() {
        ModOptionsBuilder options = new ModOptionsBuilder();
        modOptions.add(options);
        return options;
    }

    public ExternalPageBuilder createExternalPage() {
        return new ExternalPageBuilder();
    }

    public List<ModOptionsBuilder> modOptions() {
        return modOptions;
    }
}
