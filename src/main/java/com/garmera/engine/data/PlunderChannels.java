package com.garmera.engine.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the engine's named data textures — the consumption seam the modules
 * bind into. Pure Java: each mod's renderer registers what it fills, and the engine
 * UI / HUD reads the list for display. Channels are keyed by their sampler name.
 */
public final class PlunderChannels {

    private PlunderChannels() {}

    /** @param name user-facing channel name; @param sampler GLSL uniform; @param convention owning module/version; @param description what it drives */
    public record Channel(String name, String sampler, String convention, String description) {}

    /**
     * Copy-on-write list, so the loop in bySampler and the copy in all() read a stable snapshot
     * while other threads register.
     */
    private static final CopyOnWriteArrayList<Channel> CHANNELS = new CopyOnWriteArrayList<>();

    public static void register(Channel channel) {
        // Null is ignored, and the first channel registered for a sampler wins; later ones with
        // the same sampler are dropped, not replaced.
        if (channel != null && bySampler(channel.sampler()) == null) CHANNELS.add(channel);
    }

    public static void register(String name, String sampler, String convention, String description) {
        register(new Channel(name, sampler, convention, description));
    }

    public static List<Channel> all() {
        return List.copyOf(CHANNELS);
    }

    public static Channel bySampler(String sampler) {
        for (Channel c : CHANNELS) if (c.sampler().equals(sampler)) return c;
        return null;
    }

    public static int count() {
        return CHANNELS.size();
    }
}
