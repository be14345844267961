// Stand-in for Sodium's config API (Sodium cannot be had here).
package net.caffeinemc.mods.sodium.api.config;

import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;

/** A mod's {@code sodium:config_api_user} entrypoint. */
public interface ConfigEntryPoint {
    void registerConfigLate(ConfigBuilder builder);
}
