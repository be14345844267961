// Stand-in for Sodium's config API (Sodium cannot be had here).
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/** One mod's entry in Sodium's options screen. */
public final class ModOptionsBuilder {
    private String name;
    private String version;
    private Identifier icon;
    private final List<ExternalPageBuilder> pages = new ArrayList<>();

    public ModOptionsBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ModOptionsBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public ModOptionsBuilder setNonTintedIcon(Identifier icon) {
        this.icon = icon;
        return this;
    }

    public ModOptionsBuilder addPage(ExternalPageBuilder page) {
        pages.add(page);
        return this;
    }

    public String name() { return name; }

    public String version() { return version; }

    public Identifier icon() { return icon; }

    public List<ExternalPageBuilder> pages() { return pages; }
}
