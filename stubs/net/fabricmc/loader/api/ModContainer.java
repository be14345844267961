// Stand-in for Fabric Loader's mod container (the host's loader cannot be had here).
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;

import net.fabricmc.loader.api.metadata.ModMetadata;

/** A loaded mod: its metadata and the entrypoints its fabric.mod.json declares. */
public final class ModContainer {
    private final ModMetadata metadata;
    final JsonObject entrypoints;

    ModContainer(ModMetadata metadata, JsonObject entrypoints) {
        this.metadata = metadata;
        this.entrypoints = entrypoints;
    }

    public ModMetadata getMetadata() { return metadata; }
}
