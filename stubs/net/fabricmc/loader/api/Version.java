// Stand-in for Fabric Loader's mod version (the host's loader cannot be had here).
package net.fabricmc.loader.api;

/** A mod's version as written in its metadata. */
@FunctionalInterface
public interface Version {
    String getFriendlyString();
}
