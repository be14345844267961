// Stand-in for Fabric API's render-state invalidation event (the host's Fabric API cannot be had here).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

/** Fired by the host when resources reload and render state built from them is stale. */
@FunctionalInterface
public interface InvalidateRenderStateCallback {
    Event<InvalidateRenderStateCallback> EVENT = new Event<>(listeners -> () ->
        listeners.forEach(InvalidateRenderStateCallback::onInvalidate));

    void onInvalidate();
}
