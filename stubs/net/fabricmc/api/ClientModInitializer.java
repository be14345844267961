// Stand-in for Fabric Loader's client entrypoint type (the host's loader cannot be had here).
package net.fabricmc.api;

/** A mod's {@code client} entrypoint, called once at client start. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
