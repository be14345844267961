// Stand-in for the game's block render shape (Minecraft cannot be had here).
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, MODEL }
