// Stand-in for Fabric API's key mapping registry (the host's Fabric API cannot be had here).
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    private static final List<KeyMapping> MAPPINGS = new CopyOnWriteArrayList<>();

    /** Adds the mapping to the game's controls. */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        MAPPINGS.add(mapping);
        return mapping;
    }

    /** The mappings registered so far, in order. */
    public static List<KeyMapping> registered() {
        return List.copyOf(MAPPINGS);
    }
}
