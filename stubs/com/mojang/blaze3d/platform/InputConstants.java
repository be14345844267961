// Stand-in for the game's input constants (Minecraft cannot be had here).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    /** No key: a mapping made with it starts unbound. */
    public static final Key UNKNOWN = new Key(-1);

    public enum Type { KEYSYM }

    public static final class Key {
        private final int value;

        public Key(int value) {
            this.value = value;
        }

        public int getValue() { return value; }
    }
}
