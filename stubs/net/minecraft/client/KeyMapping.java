// Stand-in for the game's key mapping (Minecraft cannot be had here).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** A named control; each press is queued until {@link #consumeClick()} takes it. */
public class KeyMapping {
    private final String name;
    private final int keyCode;
    private final Category category;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    public String getName() { return name; }

    public Category getCategory() { return category; }

    public boolean isUnbound() {
        return keyCode == InputConstants.UNKNOWN.getValue();
    }

    /** One press of the key, as the host's input handling queues it. */
    public synchronized void click() {
        clicks++;
    }

    public synchronized boolean consumeClick() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    /** A group of mappings in the controls list. */
    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }

        public Component label() {
            return Component.translatable("key.category." + id.namespace() + "." + id.path());
        }
    }
}
