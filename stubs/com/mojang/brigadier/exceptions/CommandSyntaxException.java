// Stand-in for Brigadier's syntax error (Brigadier is not served by the registries here).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
