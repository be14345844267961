// Stand-in for the game's font (Minecraft cannot be had here); the stand-in draws no glyphs.
package net.minecraft.client.gui;

public class Font {}
