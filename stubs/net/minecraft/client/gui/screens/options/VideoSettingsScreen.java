// Stand-in for the game's Video Settings screen (Minecraft cannot be had here).
package net.minecraft.client.gui.screens.options;

import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends OptionsSubScreen {
    public VideoSettingsScreen() {
        super(Component.literal("Video Settings"));
    }
}
