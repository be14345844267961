/*
 * A test feature mod that registers itself as its single engine module, shown on its own "test"
 * tab. Its settings live in static fields: save writes four of them to a JSON object, and load
 * reads them back, using each default when the object or a key is absent. buildScreen binds the
 * fields to panel controls through getter and setter lambdas, so the controls edit the same
 * statics that save and status read.
 */
package com.garmera.testmod;

import com.garmera.engine.module.EngineModule;
import com.garmera.engine.module.EngineModules;
import com.garmera.engine.module.EnginePanel;
import com.garmera.engine.module.PlunderEngineInit;
import com.google.gson.JsonObject;

import java.util.List;

/** A feature mod for the tests: one module on its own tab, using every EnginePanel control, long enough to scroll. */
public final class TestLink implements PlunderEngineInit, EngineModule {
    public static boolean enabled = true;
    public static double strength = 0.5;
    public static String mode = "soft";
    public static double range = 16;
    /**
     * Its length sets how many extra toggles buildScreen adds.
     */
    public static final boolean[] EXTRA = new boolean[5];

    @Override public void registerModules() { EngineModules.register(this); }

    @Override public String id() { return "testlink"; }

    @Override public String screenTab() { return "test"; }

    @Override public List<String> status() { return List.of("testlink: enabled=" + enabled + " strength=" + strength); }

    @Override public void save(JsonObject out) {
        out.addProperty("enabled", enabled);
        out.addProperty("strength", strength);
        out.addProperty("mode", mode);
        out.addProperty("range", range);
    }

    @Override public void load(JsonObject in) {
        // A null object or a missing key leaves it true, so only a stored false can turn it off.
        enabled = in == null || !in.has("enabled") || in.get("enabled").getAsBoolean();
        strength = in != null && in.has("strength") ? in.get("strength").getAsDouble() : 0.5;
        mode = in != null && in.has("mode") ? in.get("mode").getAsString() : "soft";
        range = in != null && in.has("range") ? in.get("range").getAsDouble() : 16;
    }

    @Override public void buildScreen(EnginePanel panel) {
        panel.toggle(0, 0, "enabled", () -> enabled, v -> enabled = v);
        panel.slider(2, "strength", 0, 1, 0.05, EnginePanel.Format.PERCENT, () -> strength, v -> strength = v);
        // The label is a key built from the current mode; each press swaps soft and hard, and any
        // other value becomes soft.
        panel.cycler(2, 0, "mode", () -> "testlink.mode." + mode, () -> mode = mode.equals("soft") ? "hard" : "soft");
        panel.curved(6, "range", new EnginePanel.Track() {
            // The track is a square root over 0 to 64 blocks: 16 maps to 0.5, and fromTrack gives
            // back 0.5 squared times 64, which is 16.
            @Override public double toTrack(double v) { return Math.sqrt(v / 64); }
            @Override public double fromTrack(double t) { return t * t * 64; }
            @Override public String format(double v) { return Math.round(v) + " blocks"; }
        }, () -> range, v -> range = v);
        for (int i = 0; i < EXTRA.length; i++) {
            // Each lambda needs its own effectively final copy of the index.
            int k = i;
            panel.toggle(4 + i, 0, "extra" + i, () -> EXTRA[k], v -> EXTRA[k] = v);
        }
    }
}
