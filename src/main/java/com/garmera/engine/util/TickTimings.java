package com.garmera.engine.util;

/**
 * Rolling per-section cost (ms, exponential moving average) of per-tick work, formatted as two
 * debug readout lines. Each section is fed a duration in nanoseconds.
 */
public final class TickTimings {
    /** Classify section. */
    public static volatile double classifyMs = 0;
    /** Rerender section. */
    public static volatile double rerenderMs = 0;
    /** Shore section. */
    public static volatile double shoreMs = 0;
    /** Ripple section. */
    public static volatile double rippleMs = 0;
    /** Flow snap section. */
    public static volatile double flowSnapMs = 0;
    /** Dust field section. */
    public static volatile double dustFieldMs = 0;
    /** Light tick section. */
    public static volatile double lightTickMs = 0;
    /** Heat field section. */
    public static volatile double heatFieldMs = 0;
    /** Leaf anchor section. */
    public static volatile double leafAnchorMs = 0;
    /** Mean columns rerendered per tick (EMA). */
    public static volatile double rerenderCols = 0;

    /**
     * Each sample moves the average 10% of the way toward it. For example, prev 2.0 ms and
     * 3,000,000 ns give 2.0*0.9 + 3.0*0.1 = 2.1.
     */
    private static final double KEEP = 0.9;

    private TickTimings() {}

    /**
     * Nanoseconds are divided by 1e6 to get milliseconds. Starting from 0, a steady value v
     * reaches v*(1-0.9^n) after n samples, which is about 90% after 22 samples.
     */
    private static double ema(double prev, long nanos) {
        return prev * KEEP + (nanos / 1_000_000.0) * (1.0 - KEEP);
    }

    public static void classify(long nanos) { classifyMs = ema(classifyMs, nanos); }
    public static void rerender(long nanos) { rerenderMs = ema(rerenderMs, nanos); }
    public static void shore(long nanos) { shoreMs = ema(shoreMs, nanos); }
    public static void ripple(long nanos) { rippleMs = ema(rippleMs, nanos); }
    public static void flowSnap(long nanos) { flowSnapMs = ema(flowSnapMs, nanos); }
    public static void dustField(long nanos) { dustFieldMs = ema(dustFieldMs, nanos); }
    public static void lightTick(long nanos) { lightTickMs = ema(lightTickMs, nanos); }
    public static void heatField(long nanos) { heatFieldMs = ema(heatFieldMs, nanos); }
    public static void leafAnchor(long nanos) { leafAnchorMs = ema(leafAnchorMs, nanos); }
    /**
     * The column count uses the same weights and carries no unit.
     */
    public static void rerenderCount(int n) { rerenderCols = rerenderCols * KEEP + n * (1.0 - KEEP); }

    /** Classify / rerender / shore summary line. */
    public static String line1() {
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("tick ms: classify %.2f  rerender %.2f (%.1f cols)  shore %.2f",
                classifyMs, rerenderMs, rerenderCols, shoreMs);
    }

    /** Ripple / flow snap / dust field / light / heat / leaf summary line. */
    public static String line2() {
        // The nine leading spaces match the width of "tick ms: " so the columns line up under
        // line1.
        return String.format(
                "         ripple %.2f  flowSnap %.2f  dustField %.2f  light %.2f  heat %.2f  leaf %.2f",
                rippleMs, flowSnapMs, dustFieldMs, lightTickMs, heatFieldMs, leafAnchorMs);
    }
}
