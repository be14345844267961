// Stand-in for the game's GUI draw recorder (Minecraft cannot be had here): no pixels, it keeps a
// line per text and fill drawn so the stand-in client can print what a screen shows.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final List<String> drawn = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int color) {
        drawn.add("text centred at " + x + "," + y + ": " + text.getString());
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add("text at " + x + "," + y + ": " + text.getString());
    }

    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {
        drawn.add("text at " + x + "," + y + " wrapped to " + width + ": " + text.getString());
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    /** What was drawn, in order. */
    public List<String> drawn() {
        return drawn;
    }
}
