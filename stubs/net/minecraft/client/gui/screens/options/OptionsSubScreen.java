// Stand-in for the game's options sub-screen (Minecraft cannot be had here); its init is the
// target of OptionsSubScreenMixin.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsSubScreen extends Screen {
    public OptionsSubScreen(Component title) {
        super(title);
    }

    @Override
    protected void init() {}
}
