// Stand-in for Fabric API's client command source (the host's Fabric API cannot be had here).
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.network.chat.Component;

/** Where a client command runs; its feedback goes to the player's chat. */
@FunctionalInterface
public interface FabricClientCommandSource {
    void sendFeedback(Component message);
}
