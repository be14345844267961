// Stand-in for the game's slider (Minecraft cannot be had here).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A slider over 0..1; a click or drag moves it to the mouse, applying and relabelling on change. */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    protected void onClick(double mouseX, double mouseY) {
        // The handle is 8 px wide, so its centre travels from x + 4 to x + width - 4.
        double next = Math.max(0, Math.min(1, (mouseX - (getX() + 4)) / (getWidth() - 8)));
        if (next != value) {
            value = next;
            applyValue();
        }
        updateMessage();
    }
}
