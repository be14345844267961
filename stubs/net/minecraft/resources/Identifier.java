// Stand-in for the game's resource identifier (Minecraft cannot be had here).
package net.minecraft.resources;

/** A namespaced resource name, {@code namespace:path}. */
public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
