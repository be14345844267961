package com.garmera.engine.screen;

import com.garmera.engine.config.ConfigManager;
import com.garmera.engine.module.EngineModule;
import com.garmera.engine.module.EngineModules;
import com.garmera.engine.module.EnginePanel;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * In-game config for PlunderEngine, organised into a tab per registered
 * engine module plus an engine utilities tab. Tabs, sliders and buttons are
 * symmetrically centred.
 *
 * Description layout (no truncation): the footer reserves TWO lines below the
 * grid — hovering a described widget shows its full-length wrapped description
 * there, without resizing the GUI; when nothing is hovered line one shows the
 * tab's note, and line two shows the scroll hint or a transient status message.
 */
public final class PlunderEngineConfigScreen extends Screen {

    /** Pseudo-tab for the cross-cutting utility actions (export/import settings). */
    private static final String ENGINE_TAB = "engine";

    // Builders fill a tab top-down: section(key) starts a heading, addGridButton
    // uses the current rowBase, advanceSection() moves to the next free row.
    // rowBase/section live as fields so the widget builders (which run during
    // init) see the in-progress position while headers are collected alongside.
    private int rowBase = 0;
    /**
     * Keyed by absolute grid row, so headings scroll together with the widgets of that row.
     */
    private final Map<Integer, String> sectionHeaders = new LinkedHashMap<>();

    // Config grid: 20px widgets on a 21px stride for compact spacing.
    private static final int WIDGET_H = 20;
    private static final int ROW_H = 21;
    // Column geometry is shared with the section-heading x so header and widget
    // column-0 lefts line up by construction.
    private static final int COL_W = 150;
    private static final int COL_GAP = 8;
    private static final int MOD_ROW_Y = 16;             // tab row, just under the title

    private final Screen parent;
    private String tab = null;
    private Component status = Component.empty();   // transient import/export message (line 2)

    /** Widgets that carry a long description, keyed to it. The footer shows the hovered one wrapped. */
    private final Map<AbstractWidget, Component> footerDescriptions = new LinkedHashMap<>();

    /** First visible grid row when the current tab overflows the panel (mouse wheel scrolls). */
    private int scrollRow = 0;
    /** Total grid rows laid out by the current tab; the excess beyond the visible window scrolls. */
    private int totalRows = 0;

    private static final int NOTE_COLOR = 0xFFA0A0A0;     // grey default-footer note
    private static final int SECTION_COLOR = 0xFF9FC6F0; // light blue section heading

    // Scrollbar (only drawn when the tab overflows; the wheel moves the whole window).
    private static final int SCROLLBAR_W = 4;
    private static final int SCROLLBAR_GAP = 6;   // clear of the right column, inside the panel
    private static final int SCROLLBAR_MIN_THUMB = 12;
    private static final int SCROLLBAR_TRACK_COLOR = 0x40FFFFFF;
    private static final int SCROLLBAR_THUMB_COLOR = 0xFFC8C8C8;

    public PlunderEngineConfigScreen(Screen parent) {
        super(Component.translatable("plunderengine.screen.title"));
        this.parent = parent;
    }

    // --- Centred geometry (keep proportioned at any screen size) ------------

    /** Widgets live above this y; the footer reserves the bottom band for wrapped descriptions. */
    private int footerTop() {
        return this.height - 56;
    }

    private int gridLeft() {
        // Panel is centred by construction (gridLeft+gridRight == width) — a
        // single centre, so the title/sections/tabs/footer can never disagree.
        return this.width / 2 - (2 * COL_W + COL_GAP) / 2;
    }

    private int gridTop() {
        // 62 px: the tab row at y 16, its 20 px height, then a 26 px gap before the first grid
        // row.
        return MOD_ROW_Y + WIDGET_H + 26;
    }

    private int colX(int col) {
        return gridLeft() + col * (COL_W + COL_GAP);
    }

    private int rowY(int row) {
        // Rows above the window get negative offsets, and rowVisible() keeps widgets from being
        // built there.
        return gridTop() + (row - scrollRow) * ROW_H;
    }

    /** How many grid rows fit between the top of the panel and the footer band. */
    private int visibleRows() {
        // Example: at height 240, footerTop is 184 and gridTop is 62, so (184 - 62) / 21 gives 5
        // rows. The floor of 1 keeps tiny windows usable.
        return Math.max(1, (footerTop() - gridTop()) / ROW_H);
    }

    /** Whether a row (honest count, registered during init) is currently inside the scroll window. */
    private boolean rowVisible(int row) {
        return row >= scrollRow && row < scrollRow + visibleRows();
    }

    /**
     * Ordered, de-duped tab keys: module tabs in registration order, then the
     * engine utilities tab.
     */
    private List<String> tabs() {
        List<String> out = new ArrayList<>();
        for (EngineModule m : EngineModules.all()) {
            String t = m.screenTab();
            // Modules with a null tab get no tab, and modules sharing a tab key share one tab.
            if (t != null && !out.contains(t)) out.add(t);
        }
        out.add(ENGINE_TAB);
        return out;
    }

    @Override
    protected void init() {
        // rebuildWidgets() re-runs init with new widget instances, so the old keys must go or
        // stale entries would linger.
        footerDescriptions.clear();
        sectionHeaders.clear();
        totalRows = 0;            // rebuilt below; rebuildWidgets() re-runs all of this
        rowBase = 0;
        List<String> tabs = tabs();
        // Keeps the selected tab across rebuilds and falls back to the first tab if it no longer
        // exists. The list is never empty because ENGINE_TAB is always appended.
        if (tab == null || !tabs.contains(tab)) {
            tab = tabs.get(0);
        }

        // Row 1: module tabs, centred as a unit (fewer tabs -> wider, readable buttons).
        addTabButtons(tabs);

        if (ENGINE_TAB.equals(tab)) {
            section("utilities");
            initUtilities();
        } else {
            // Every module on this tab contributes its own section — generic by
            // construction: whatever a module declares (via buildScreen) IS its
            // section, under one heading.
            PanelAdapter panel = new PanelAdapter();
            for (EngineModule m : EngineModules.all()) {
                if (tab.equals(m.screenTab())) {
                    // The lowercased module id becomes the plunderengine.section.<id> heading key.
                    section(m.id().toLowerCase(Locale.ROOT));
                    m.buildScreen(panel);
                    advanceSection();
                }
            }
        }

        addBottomBar();
        // A larger window can leave scrollRow past the new scroll range, where the wheel no longer
        // reaches it, so clamp it and lay out again.
        int maxScroll = Math.max(0, totalRows - visibleRows());
        if (scrollRow > maxScroll) {
            scrollRow = maxScroll;
            this.rebuildWidgets();
        }
    }

    /** Start a named section (section heading); rows after this belong to it. */
    private void section(String key) {
        // Worked layout: the first section puts its heading at row 0 and widgets from row 1; if
        // they fill rows 1..3, totalRows is 4, advanceSection() makes it 5, and the next heading
        // lands on row 5, leaving row 4 blank.
        rowBase = totalRows;                 // continue below previous content
        sectionHeaders.put(rowBase, key);
        totalRows = Math.max(totalRows, rowBase + 1);
        rowBase += 1;                        // widgets sit one row under the heading
    }

    /** Move past the current section, leaving one blank row before the next. */
    private void advanceSection() {
        // A section with no widgets still keeps its heading row plus one blank row, because
        // totalRows already counts the heading.
        rowBase = totalRows + 1;
        totalRows = Math.max(totalRows, rowBase);
    }

    private static int tabWidth(int count) {
        // Fit the whole row: generous for few tabs, compact when many.
        return count >= 8 ? 48 : count > 6 ? 56 : 64;
    }

    /** Build the tab row, centred as a unit. */
    private void addTabButtons(List<String> tabs) {
        int w = tabWidth(tabs.size());
        // Example: 8 tabs give 48 * 8 + 4 * 7 = 412 px including the 4 px gaps.
        int totalW = w * tabs.size() + 4 * (tabs.size() - 1);
        int x = this.width / 2 - totalW / 2;
        for (String t : tabs) {
            Button b = Button.builder(Component.translatable("plunderengine.tab." + t.toLowerCase(Locale.ROOT)),
                btn -> {
                tab = t;
                status = Component.empty();
                // The new tab has a different row count, so keeping the old scroll position could
                // leave it past the end.
                scrollRow = 0;
                this.rebuildWidgets();
            }).bounds(x, MOD_ROW_Y, w, WIDGET_H).build();
            // The current tab's button is disabled, which marks it as selected.
            b.active = !t.equals(tab);
            this.addRenderableWidget(b);
            x += w + 4;
        }
    }

    private void addBottomBar() {
        // Save / Reset / Done, centred in the band below the description lines
        // (Save and Reset are describe()d, so hovering shows a tip there too).
        int w = 96,
            total = w * 3 + 16,
            x = this.width / 2 - total / 2,
            y = this.height - 26;
        describe(this.addRenderableWidget(Button.builder(Component.translatable("plunderengine.button.save"), btn -> {
            boolean ok = ConfigManager.saveNow();
            status = Component.translatable(ok ? "plunderengine.msg.saved" : "plunderengine.msg.save_failed");
        }).bounds(x, y, w, WIDGET_H).build()), Component.translatable("plunderengine.button.save.tip"));
        describe(this.addRenderableWidget(Button.builder(Component.translatable("plunderengine.button.reset"), btn -> {
            ConfigManager.resetToDefaults();
            status = Component.translatable("plunderengine.msg.reset");
            // Rebuilding after a reset makes every widget re-read its getter and show the default
            // values.
            this.rebuildWidgets();                          // refresh labels/values
        }).bounds(x + w + 8, y, w, WIDGET_H).build()), Component.translatable("plunderengine.button.reset.tip"));
        this.addRenderableWidget(Button.builder(Component.translatable("plunderengine.button.done"), btn -> this.onClose())
            .bounds(x + (w + 8) * 2, y, w, WIDGET_H).build());
    }

    /** Registers a widget with its (potentially long) hover description; the footer wraps it instead of truncating. */
    private <W extends AbstractWidget> W describe(W widget, Component description) {
        footerDescriptions.put(widget, description);
        return widget;
    }

    // --- Grid button: addGridButton(row, col, message, description, onPress) -

    private void addGridButton(int row, int col, Component message, Component description, Button.OnPress onPress) {
        row += rowBase;
        // Register the row in totalRows before culling, so rows outside the scroll window still
        // count toward the scroll extent and the scrollbar size; otherwise the grid could never
        // scroll down to them.
        totalRows = Math.max(totalRows, row + 1);   // register even culled rows (honest scroll extent)
        if (!rowVisible(row)) {
            return;
        }
        describe(this.addRenderableWidget(Button.builder(message, onPress)
            .bounds(colX(col), rowY(row), COL_W, WIDGET_H).build()), description);
    }

    /**
     * Adapts the live widget builders into the {@link EnginePanel} contract
     * (registered rows/indices, {@code plunderengine.opt.<key>} labels, cycler
     * states, curved sliders): every module screen is built through this,
     * so semantics never drift apart and later rows SCROLL instead of overlaying
     * the bottom bar when the grid overflows.
     */
    private final class PanelAdapter implements EnginePanel {
        @Override public void toggle(int row, int col, String key, BooleanSupplier getter, Consumer<Boolean> setter) {
            addToggle(row, col, key, getter, setter);
        }
        @Override public void slider(int index, String key, double min, double max, double step, Format format, DoubleSupplier getter, DoubleConsumer setter) {
            addSlider(index, key, min, max, step, PlunderEngineConfigScreen.fmtOf(format), getter, setter);
        }
        @Override public void cycler(int row, int col, String key, Supplier<String> stateLangKey, Runnable next) {
            addCycler(row, col, key, stateLangKey, next);
        }
        @Override public void curved(int index, String key, Track track, DoubleSupplier getter, DoubleConsumer setter) {
            addCurvedSlider(index, key, track, getter, setter);
        }
    }

    /**
     * A slider whose travel is mapped through a {@link Track}:
     * {@code track.toTrack}/{@code fromTrack} map the real value onto the
     * NORMALISED (0..1) slider range, and {@code track.format} prints the REAL
     * value. Same label/tip/mark-dirty behaviour as {@link #addSlider}.
     */
    private void addCurvedSlider(int index, String key, EnginePanel.Track track,
                                 DoubleSupplier getter,
                                 DoubleConsumer setter) {
        int col = index % 2;
        // Sliders are addressed by index, two per row: index 5 becomes relative row 2, column 1.
        int row = index / 2 + rowBase;
        // Counted before the visibility check for the same reason as in addGridButton.
        totalRows = Math.max(totalRows, row + 1);
        if (!rowVisible(row)) return;
        Component label = Component.translatable("plunderengine.opt." + key);
        // toTrack may map outside 0..1 for out-of-range config values, so the start position is
        // clamped.
        double norm = Math.max(0, Math.min(1, track.toTrack(getter.getAsDouble())));
        AbstractSliderButton slider =
            new AbstractSliderButton(
                colX(col), rowY(row), COL_W, WIDGET_H, Component.empty(), norm) {
            { updateMessage(); }

            @Override
            protected void updateMessage() {
                // The curved label formats the unsnapped real value, and any rounding is left to
                // track.format.
                double real = track.fromTrack(this.value);
                this.setMessage(Component.empty().append(label).append(": " + track.format(real)));
            }

            @Override
            protected void applyValue() {
                setter.accept(track.fromTrack(this.value));
                ConfigManager.markDirty();
            }
        };
        this.addRenderableWidget(describe(slider, Component.translatable("plunderengine.opt." + key + ".tip")));
    }

    // --- Slider: addSlider(index, key, min, max, step, fmt, getter, setter) --

    /** Number formatting for slider labels (one place, not per-call lambdas). */
    private enum Fmt { INT, ONE_DP, TWO_DP, PERCENT }

    /** Enum-typed bridge to {@link EnginePanel.Format} (the panel declares formats by name). */
    private static Fmt fmtOf(EnginePanel.Format f) {
        return switch (f) {
            case INT -> Fmt.INT;
            case ONE_DP -> Fmt.ONE_DP;
            case TWO_DP -> Fmt.TWO_DP;
            case PERCENT -> Fmt.PERCENT;
        };
    }

    private static String fmt(Fmt f, double v) {
        return switch (f) {
            case INT -> Long.toString(Math.round(v));
            // Locale.ROOT keeps a dot as the decimal separator whatever the user's locale.
            case ONE_DP -> String.format(Locale.ROOT, "%.1f", v);
            case TWO_DP -> String.format(Locale.ROOT, "%.2f", v);
            // PERCENT expects a fraction: 0.375 shows as "38%".
            case PERCENT -> Math.round(v * 100) + "%";
        };
    }

    private void addSlider(int index, String key, double min, double max, double step, Fmt f,
                           DoubleSupplier getter, DoubleConsumer setter) {
        int col = index % 2;
        int row = index / 2 + rowBase;
        totalRows = Math.max(totalRows, row + 1);
        if (!rowVisible(row)) {
            return;
        }
        Component label = Component.translatable("plunderengine.opt." + key);
        double norm = (getter.getAsDouble() - min) / (max - min);
        AbstractSliderButton slider =
            new AbstractSliderButton(
                colX(col), rowY(row), COL_W, WIDGET_H, Component.empty(),
                Math.max(0, Math.min(1, norm))) {
            { updateMessage(); }

            @Override
            protected void updateMessage() {
                double real = snap();
                this.setMessage(Component.empty().append(label).append(": " + fmt(f, real)));
            }

            @Override
            protected void applyValue() {
                // The setter receives the snapped value, the same one the label shows, so the
                // stored value matches the text.
                setter.accept(snap());
                ConfigManager.markDirty();
            }

            private double snap() {
                double real = min + this.value * (max - min);
                // Snapping is to multiples of step counted from zero, not from min, so the clamp
                // below is needed. With min 1, max 10 and step 4, a full-right value 10 rounds to
                // 12 and is pulled back to 10.
                real = Math.round(real / step) * step;
                return Math.max(min, Math.min(max, real));
            }
        };
        this.addRenderableWidget(describe(slider, Component.translatable("plunderengine.opt." + key + ".tip")));
    }

    // --- Toggle: grid(row, col) ----------------------------------------------
    //   addToggle(row, col, key, getter, setter)  setter runs on click; saving happens on Save or close.

    private void addToggle(int row, int col, String key, BooleanSupplier getter, Consumer<Boolean> setter) {
        row += rowBase;
        totalRows = Math.max(totalRows, row + 1);
        if (!rowVisible(row)) {
            return;
        }
        Component label = Component.translatable("plunderengine.opt." + key);
        Button b = Button.builder(toggleMessage(label, getter.getAsBoolean()), btn -> {
            // The toggle reads the getter again instead of caching it, so a change made elsewhere
            // is respected. Only this button's label is refreshed, with no rebuild.
            boolean now = !getter.getAsBoolean();
            setter.accept(now);
            ConfigManager.markDirty();
            btn.setMessage(toggleMessage(label, now));
        }).bounds(colX(col), rowY(row), COL_W, WIDGET_H).build();
        this.addRenderableWidget(describe(b, Component.translatable("plunderengine.opt." + key + ".tip")));
    }

    // --- Cycler: button that steps through named states on click ------------
    //   addCycler(row, col, key, langKeyOfCurrentState, next)
    //   next advances the config state; the button label re-reads the state each
    //   click so the value displayed always matches the current config.

    private void addCycler(int row, int col, String key, Supplier<String> stateLangKey, Runnable next) {
        row += rowBase;
        totalRows = Math.max(totalRows, row + 1);
        if (!rowVisible(row)) {
            return;
        }
        Component label = Component.translatable("plunderengine.opt." + key);
        Button b = Button.builder(cyclerMessage(label, stateLangKey), btn -> {
            next.run();
            ConfigManager.markDirty();
            // The state key is read again after next has run, so the label shows the new state.
            btn.setMessage(cyclerMessage(label, stateLangKey));
        }).bounds(colX(col), rowY(row), COL_W, WIDGET_H).build();
        this.addRenderableWidget(describe(b, Component.translatable("plunderengine.opt." + key + ".tip")));
    }

    /** Builds a "Label: State" button message. */
    private static Component cyclerMessage(Component label, Supplier<String> stateLangKey) {
        return Component.empty().append(label).append(": ").append(Component.translatable(stateLangKey.get()));
    }

    // --- Scrolling ------------------------------------------------------------

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Widgets under the cursor get the wheel first, and the grid scrolls only if none of them
        // consumed it.
        if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }
        int maxScroll = Math.max(0, totalRows - visibleRows());
        if (maxScroll > 0 && scrollY != 0) {
            // signum moves exactly one row per wheel event whatever its magnitude. Wheel up
            // (positive) lowers scrollRow.
            int next = Math.max(0, Math.min(maxScroll, scrollRow - (int) Math.signum(scrollY)));
            if (next != scrollRow) {
                scrollRow = next;
                // Scrolling rebuilds every widget because culled rows only get widgets during
                // init.
                rebuildWidgets();
            }
            // The event is consumed even when already at the limit, so a tab that overflows never
            // passes the wheel on.
            return true;      // consume even at the limit
        }
        return false;
    }

    private static Component toggleMessage(Component label, boolean on) {
        return Component.empty().append(label).append(": ")
            .append(Component.translatable(on ? "plunderengine.state.on" : "plunderengine.state.off"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Text is drawn after the background and widgets so headings and the footer sit on top.
        super.extractRenderState(g, mouseX, mouseY, partialTick);   // background + widgets first
        g.centeredText(this.font, this.title, this.width / 2, 5, 0xFFFFFFFF);
        // Section headings above their groups.
        for (Map.Entry<Integer, String> h : sectionHeaders.entrySet()) {
            int row = h.getKey();
            if (rowVisible(row)) {
                g.text(this.font, Component.translatable("plunderengine.section." + h.getValue()),
                    gridLeft(), rowY(row) + 6, SECTION_COLOR, true);
            }
        }
        drawScrollBar(g);
        // Reserved footer: two lines ABOVE the bottom-bar buttons. Hovered
        // widget's description wraps (never truncated); when nothing is
        // hovered line one shows the tab's note; line two shows either the
        // transient status or the scroll hint.
        Component hovered = null;
        for (var en : footerDescriptions.entrySet()) {
            AbstractWidget w = en.getKey();
            // The first matching widget in insertion order wins. The visible check skips hidden
            // widgets.
            if (w.visible && w.isMouseOver(mouseX, mouseY)) {
                hovered = en.getValue();
                break;
            }
        }
        // The footer band starts at height - 56. Line one is at -54, line two at -40, and the
        // bottom-bar buttons at -26.
        int line1Y = this.height - 54;
        if (hovered != null) {
            g.textWithWordWrap(this.font, hovered, this.width / 2 - 170, line1Y, 340, 0xFFE8E8E8);
        } else {
            g.centeredText(this.font, defaultFooter(), this.width / 2, line1Y, NOTE_COLOR);
        }
        int line2Y = this.height - 40;
        // A status message takes priority over the scroll hint on line two.
        if (status != null && !status.getString().isEmpty()) {
            g.centeredText(this.font, status, this.width / 2, line2Y, 0xFFFFFF80);
        } else if (totalRows > visibleRows()) {
            // Example: scrollRow 2, 5 visible rows and 9 total give the arguments 3, 7, 9.
            g.centeredText(this.font, Component.translatable("plunderengine.footer.scroll",
                scrollRow + 1, Math.min(totalRows, scrollRow + visibleRows()), totalRows),
                this.width / 2, line2Y, NOTE_COLOR);
        }
    }

    /** Proportional scrollbar in the panel's right margin (no-op when nothing overflows). */
    private void drawScrollBar(GuiGraphicsExtractor g) {
        int visible = visibleRows();
        int maxScroll = totalRows - visible;
        if (maxScroll <= 0) {
            return;
        }
        int top = gridTop();
        int trackH = footerTop() - top;
        // A track shorter than the minimum thumb has no room to move it, so nothing is drawn.
        if (trackH < SCROLLBAR_MIN_THUMB) {
            return;
        }
        int x = colX(1) + COL_W + SCROLLBAR_GAP;
        // long arithmetic guards the product against int overflow. Example: a 122 px track with 5
        // of 10 rows visible gives a 61 px thumb, which then moves (122 - 61) * scrollRow / 5 px.
        int thumbH = Math.max(SCROLLBAR_MIN_THUMB, (int) ((long) trackH * visible / totalRows));
        int thumbY = top + (int) ((long) (trackH - thumbH) * scrollRow / maxScroll);
        g.fill(x, top, x + SCROLLBAR_W, top + trackH, SCROLLBAR_TRACK_COLOR);
        g.fill(x, thumbY, x + SCROLLBAR_W, thumbY + thumbH, SCROLLBAR_THUMB_COLOR);
    }

    /** The per-tab note shown when no widget is hovered (line one of the footer). */
    private Component defaultFooter() {
        return Component.translatable("plunderengine.note." + tab.toLowerCase(Locale.ROOT));
    }

    @Override
    public void onClose() {
        if (ConfigManager.isDirty()) {
            // Closing saves only when something is dirty. The Save button saves unconditionally.
            ConfigManager.saveNow();                        // persist any unsaved changes
        }
        this.minecraft.setScreen(parent);
    }

    // =========================================================================
    // Utilities tab (engine-level)
    // =========================================================================

    private void initUtilities() {
        // Export / Import PlunderEngine settings.
        addGridButton(0, 0, Component.translatable("plunderengine.button.export"),
            Component.translatable("plunderengine.button.export.tip"), btn -> {
            // A null path is treated as a failed export.
            Path file = ConfigManager.exportNow();
            status = file != null
                ? Component.translatable("plunderengine.msg.exported", file.getFileName().toString())
                : Component.translatable("plunderengine.msg.export_failed");
        });
        addGridButton(0, 1, Component.translatable("plunderengine.button.import"),
            Component.translatable("plunderengine.button.import.tip"),
            btn -> this.minecraft.setScreen(new ImportPickScreen(this)));
    }

    /** Callback from {@link ImportPickScreen}. */
    void onImported(Path file, boolean ok) {
        status = ok
            ? Component.translatable("plunderengine.msg.imported", file.getFileName().toString())
            : Component.translatable("plunderengine.msg.import_failed", file.getFileName().toString());
        // An import replaces values, so widgets are rebuilt to read them again.
        this.rebuildWidgets();                              // refresh all sliders/labels
    }
}
