// Stand-in for Fabric Loader's mod metadata (the host's loader cannot be had here).
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

/** Id, name and version of a loaded mod. */
public final class ModMetadata {
    private final String id;
    private final String name;
    private final String version;

    public ModMetadata(String id, String name, String version) {
        this.id = id;
        this.name = name;
        this.version = version;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public Version getVersion() { return () -> version; }
}
