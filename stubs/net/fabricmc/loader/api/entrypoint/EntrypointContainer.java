// Stand-in for Fabric Loader's entrypoint container (the host's loader cannot be had here).
package net.fabricmc.loader.api.entrypoint;

import net.fabricmc.loader.api.ModContainer;

/** One entrypoint instance together with the mod that declared it. */
public final class EntrypointContainer<T> {
    private final T entrypoint;
    private final ModContainer provider;

    public EntrypointContainer(T entrypoint, ModContainer provider) {
        this.entrypoint = entrypoint;
        this.provider = provider;
    }

    public T getEntrypoint() { return entrypoint; }

    public ModContainer getProvider() { return provider; }
}
