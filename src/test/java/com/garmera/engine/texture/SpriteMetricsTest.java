package com.garmera.engine.texture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.garmera.engine.texture.SpriteMetrics.Metrics;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

/** Job 14: a texture's first frame measured through the resource manager; then the measuring rules. */
class SpriteMetricsTest {

    @Test
    void measuresTheFirstFrameOfATextureAndCachesIt() {
        // tuft.png is 4x8, two frames; the first has a clear row, a red row, two blue and two faint pixels, a clear row.
        Identifier tuft = Identifier.fromNamespaceAndPath("testlink", "textures/block/tuft.png");
        Metrics m = SpriteMetrics.get(tuft);
        assertEquals(new Metrics(true, 4, 4, 0.75f, 0.25f, 0.375f, 0xAA0055), m);
        assertSame(m, SpriteMetrics.get(tuft));
        assertSame(Metrics.INVALID, SpriteMetrics.get(Identifier.fromNamespaceAndPath("testlink", "textures/none.png")));
        assertSame(Metrics.INVALID, SpriteMetrics.get(Identifier.fromNamespaceAndPath("testlink", "lang/en_us.json")));
        assertEquals(3, SpriteMetrics.cachedCount());
    }

    @Test
    void measureRules() {
        int clear = 0x7F123456;
        int edge = 0x80204060;
        assertEquals(new Metrics(true, 2, 2, 0.5f, 0f, 0.25f, 0x204060),
            SpriteMetrics.measure(new int[] {clear, clear, clear, edge}, 2, 2, SpriteMetrics.ALPHA_THRESHOLD));
        assertEquals(new Metrics(true, 2, 1, 0f, 0f, 0f, 0), SpriteMetrics.measure(new int[] {clear, clear}, 2, 1, 128));
        assertSame(Metrics.INVALID, SpriteMetrics.measure(new int[3], 2, 2, 128));
        assertSame(Metrics.INVALID, SpriteMetrics.measure(new int[0], 0, 1, 128));
    }
}
