package com.garmera.engine.module;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

/**
 * The in-place editing surface a module's {@link EngineModule#buildScreen} fills.
 * Each row is bound to the module's live settings through getters and setters and
 * is edited in the config screen directly. Widgets are placed by row, and where
 * given, by column within the row.
 */
public interface EnginePanel {

    /** Conversion between a setting value and its track position, used by {@link #curved}. */
    interface Track {
        /**
         * Maps the setting value to the edited track position. It should invert fromTrack, so an
         * unedited value written back through the setter stays the same.
         */
        double toTrack(double settingValue);

        /**
         * Maps an edited track position back to the setting value handed to the setter.
         */
        double fromTrack(double track);

        /**
         * Takes the setting value, not the track position.
         */
        String format(double settingValue);
    }

    /** Value formatting for {@link #slider}. */
    enum Format { INT, ONE_DP, TWO_DP, PERCENT }

    /** An on/off toggle on {@code row} at {@code column}, edited in place. */
    void toggle(int row, int column, String key, BooleanSupplier getter, Consumer<Boolean> setter);

    /** A bounded slider at grid {@code index} (two per row), edited in place. */
    void slider(int index, String key, double min, double max, double step,
                Format format, DoubleSupplier getter, DoubleConsumer setter);

    /** A cycling option on {@code row} at {@code column}, edited in place. */
    void cycler(int row, int column, String key, Supplier<String> stateLangKey, Runnable onCycle);

    /**
     * A control over a {@link Track}: the setting value is converted to a track position
     * with {@code toTrack}, edited there, and converted back with {@code fromTrack};
     * {@code format} renders the value.
     */
    void curved(int index, String key, Track track, DoubleSupplier getter, DoubleConsumer setter);
}
