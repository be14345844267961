// Stand-in for the game's command build context (Minecraft cannot be had here).
package net.minecraft.commands;

/** The registries commands may look up while they are built; the project's commands use none. */
public interface CommandBuildContext {}
