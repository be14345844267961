// Stand-in for Mod Menu's API (Mod Menu cannot be had here).
package com.terraformersmc.modmenu.api;

/** A mod's {@code modmenu} entrypoint. */
public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
