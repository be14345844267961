// Stand-in for the game client (Minecraft cannot be had here): the open screen, the GUI size and
// the resources on the classpath.
package net.minecraft.client;

import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    /** The scaled GUI size screens are laid out at. */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    /** The open screen, or null. */
    public Screen screen;
    public final Font font = new Font();

    private final ResourceManager resourceManager = id -> Optional
        .ofNullable(Minecraft.class.getClassLoader().getResource("assets/" + id.namespace() + "/" + id.path()))
        .map(Resource::new);

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Shows {@code screen} (null: none), laid out at the GUI size. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
