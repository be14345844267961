package com.garmera.engine.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Geometric metadata for a texture: its size, how much vertical space its visible pixels cover,
 * the fraction of its area that is opaque and the mean color of those pixels, computed by reading
 * the texture's resource off the resource manager.
 *
 * <p>Computed lazily and cached per identifier in a thread-safe map (cleared through
 * {@link #invalidateAll()}). The pure math is {@link #measure}; the resource read happens in
 * {@link #get}.
 */
public final class SpriteMetrics {
    private SpriteMetrics() {}

    private static final Logger LOG = LoggerFactory.getLogger("plunderengine/spritemetrics");

    /**
     * Opacity cutoff for a pixel to count as part of the sprite's visible extent. Below this a pixel
     * is treated as absent, so a soft/antialiased edge or faint fringe does not inflate the coverage.
     */
    public static final int ALPHA_THRESHOLD = 128;

    /**
     * Geometry of one texture frame.
     *
     * <p>{@code visibleTopFraction} is the fraction of the texture height from the highest visible
     * row down to the bottom (0 = empty, 1 = touches the top). {@code visibleBottomFraction} is the
     * fraction of the height that lies empty below the lowest visible row. {@code opaqueFraction} is
     * the fraction of the texture area that is at or above the alpha threshold. {@code averageColor}
     * is the mean RGB of the visible pixels, packed 0x00RRGGBB, or 0 for an empty or unreadable
     * texture. {@code valid} is false only for the {@link #INVALID} singleton, returned when the
     * resource could not be read or the input could not be measured.
     */
    public record Metrics(boolean valid,
                          int width, int height,
                          float visibleTopFraction,
                          float visibleBottomFraction,
                          float opaqueFraction,
                          int averageColor) {

        /** A neutral stand-in for an unreadable/unmeasurable texture. */
        public static final Metrics INVALID = new Metrics(false, 16, 16, 1.0f, 0.0f, 1.0f, 0);
    }

    private static final Map<Identifier, Metrics> CACHE = new ConcurrentHashMap<>();

    /** Measure (once, then cached) the texture resource at {@code textureId}. */
    public static Metrics get(Identifier textureId) {
        // A failed or missing read is cached as INVALID like any other result, so it is not
        // retried until invalidateAll clears the map. Each identifier is read at most once while
        // it stays cached.
        return CACHE.computeIfAbsent(textureId, SpriteMetrics::read);
    }

    /** Drop every cached measurement. */
    public static void invalidateAll() {
        CACHE.clear();
    }

    /** Number of cached measurements. */
    public static int cachedCount() {
        return CACHE.size();
    }

    private static Metrics read(Identifier id) {
        try {
            Optional<Resource> res = Minecraft.getInstance().getResourceManager().getResource(id);
            if (res.isEmpty()) {
                return Metrics.INVALID;
            }
            // Both the stream and the decoded image are closed on every path, including when the
            // pixel copy throws.
            try (InputStream in = res.get().open(); NativeImage img = NativeImage.read(in)) {
                // A floor of 1 keeps the pixel array and the later division non-zero even if the
                // decoder reports a zero size.
                int w = Math.max(1, img.getWidth());
                // Animated textures stack frames vertically (frame 0 is the top square). Measure
                // only that first frame.
                int frame = Math.min(Math.max(1, img.getHeight()), w);
                int[] px = new int[w * frame];
                for (int y = 0; y < frame; y++) {
                    for (int x = 0; x < w; x++) {
                        px[y * w + x] = img.getPixel(x, y);
                    }
                }
                return measure(px, w, frame, ALPHA_THRESHOLD);
            }
        } catch (Throwable t) {
            LOG.debug("sprite metrics read failed for {}", id, t);
            return Metrics.INVALID;
        }
    }

    /**
     * The pure measurement: given ARGB pixels in row-major order, where a pixel counts as visible
     * when its alpha is at least {@code alphaThreshold}, return the visibility extents and the fraction
     * of area covered, plus the mean color of the visible pixels. {@code row 0} is the top. Non-positive
     * dimensions or too few pixels yield {@link Metrics#INVALID}; input with no visible pixel yields a
     * zeroed-fraction, black-color, {@code valid} result.
     */
    public static Metrics measure(int[] argbPixels, int width, int height, int alphaThreshold) {
        // This guard ensures every index used below exists, and that the divisions after the loop
        // have a positive area.
        if (width <= 0 || height <= 0 || argbPixels.length < width * height) {
            return Metrics.INVALID;
        }
        // These sentinels are read only when count > 0, and by then at least one visible row has
        // replaced both.
        int minRow = Integer.MAX_VALUE;
        int maxRow = -1;
        int count = 0;
        // The channel sums are longs because 4096x4096 pixels at 255 reaches about 4.3e9, which
        // would overflow an int.
        long r = 0, g = 0, b = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = argbPixels[y * width + x];
                // The unsigned shift and mask give alpha as 0..255, and a value equal to the
                // threshold counts as visible.
                if (((p >>> 24) & 0xFF) >= alphaThreshold) {
                    if (y < minRow) {
                        minRow = y;
                    }
                    if (y > maxRow) {
                        maxRow = y;
                    }
                    count++;
                    r += (p >>> 16) & 0xFF;
                    g += (p >>> 8) & 0xFF;
                    b += p & 0xFF;
                }
            }
        }
        if (count == 0) {
            // An empty texture stays valid with zero fractions, which keeps it distinct from an
            // unreadable one.
            return new Metrics(true, width, height, 0f, 0f, 0f, 0);
        }
        // For height 16, minRow 4 gives a top of 12/16 = 0.75, and maxRow 13 gives a bottom of
        // (16-1-13)/16 = 0.125. A fully visible frame gives 1 and 0.
        float top = (float) (height - minRow) / height;
        float bottom = (float) (height - 1 - maxRow) / height;
        // Each channel mean truncates toward zero and never exceeds 255, so the shifts need no
        // masking.
        int avg = (int) (((r / count) << 16) | ((g / count) << 8) | (b / count));
        return new Metrics(true, width, height, top, bottom, (float) count / (width * height), avg);
    }
}
