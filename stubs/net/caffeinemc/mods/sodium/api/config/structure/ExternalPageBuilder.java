// Stand-in for Sodium's config API (Sodium cannot be had here).
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A page that opens the mod's own screen, handed Sodium's screen. */
public final class ExternalPageBuilder {
    private Component name;
    private Consumer<Screen> screenConsumer;

    public ExternalPageBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public ExternalPageBuilder setScreenConsumer(Consumer<Screen> screenConsumer) {
        this.screenConsumer = screenConsumer;
        return this;
    }

    public Component name() { return name; }

    public Consumer<Screen> screenConsumer() { return screenConsumer; }
}
