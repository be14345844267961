/*
 * Lists exported config files as buttons, eight per page. Clicking one imports it through
 * ConfigManager, reports the outcome to the hub through onImported, and reopens the hub. Each init
 * re-reads the file list and rebuilds the current page from it. The page field survives rebuilds,
 * so prev and next only change it and then call rebuildWidgets.
 */
package com.garmera.engine.screen;

import com.garmera.engine.config.ConfigManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Paginated import picker over the exported config files. Clicking a file imports
 * it, reports the result to the hub and returns there.
 */
public final class ImportPickScreen extends Screen {

    private static final int PAGE_SIZE = 8;
    private static final int ROW_W = 260, ROW_H = 20, ROW_GAP = 2;

    private final PlunderEngineConfigScreen parent;
    private List<Path> files;
    private int page = 0;

    public ImportPickScreen(final PlunderEngineConfigScreen parent) {
        super(Component.translatable("plunderengine.import.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        this.files = ConfigManager.listExports();
        // Ceiling division with at least one page. For example, 17 files gives (17 + 7) / 8 = 3
        // pages, and an empty list gives one page.
        final int pages = Math.max(1, (this.files.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        // Pulls the page back if the list shrank between rebuilds. For example, page 2 with 9
        // files left (2 pages) becomes page 1.
        if (this.page >= pages) this.page = pages - 1;

        // Left edge that centres the 260-wide column.
        final int x = this.width / 2 - ROW_W / 2;
        int y = 40;
        final int from = this.page * PAGE_SIZE;
        // Slice of this page. For example, page 1 of 17 files covers indices 8 to 15; page 2
        // covers only 16.
        final int to = Math.min(this.files.size(), from + PAGE_SIZE);
        for (int i = from; i < to; i++) {
            final Path file = this.files.get(i);
            this.addRenderableWidget(Button.builder(
                    Component.literal(file.getFileName().toString()),
                    btn -> {
                        // The import runs before the hub reopens, and its success flag goes to the
                        // hub.
                        final boolean ok = ConfigManager.importFrom(file);
                        this.parent.onImported(file, ok);
                        this.minecraft.setScreen(this.parent);
                    })
                    .bounds(x, y, ROW_W, ROW_H).build());
            // A 22 px pitch, so eight rows starting at y = 40 end at 214.
            y += ROW_H + ROW_GAP;
        }

        // Page nav + back, bottom row.
        final int barY = this.height - 26;
        final Button prev = Button.builder(Component.translatable("plunderengine.import.prev"),
                btn -> { this.page--; this.rebuildWidgets(); })
                .bounds(this.width / 2 - 140, barY, 60, 20).build();
        // Disabled on the first page, so the button can never push page below zero.
        prev.active = this.page > 0;
        this.addRenderableWidget(prev);
        final Button next = Button.builder(Component.translatable("plunderengine.import.next"),
                btn -> { this.page++; this.rebuildWidgets(); })
                .bounds(this.width / 2 - 74, barY, 60, 20).build();
        // Enabled only while files remain past this page.
        next.active = to < this.files.size();
        this.addRenderableWidget(next);
        this.addRenderableWidget(Button.builder(Component.translatable("plunderengine.button.back"),
                btn -> this.onClose()).bounds(this.width / 2 + 20, barY, 120, 20).build());
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor g, final int mouseX, final int mouseY,
                                   final float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);
        // files is set only in init. An empty list shows a hint and the exports directory path.
        if (this.files != null && this.files.isEmpty()) {
            g.centeredText(this.font, Component.translatable("plunderengine.import.empty"),
                    this.width / 2, 60, 0xFFA0A0A0);
            g.centeredText(this.font, Component.literal(ConfigManager.exportsDir().toString()),
                    this.width / 2, 74, 0xFFA0A0A0);
        }
    }

    @Override
    public void onClose() {
        // Back and Escape both return to the hub instead of closing the screen.
        this.minecraft.setScreen(this.parent);
    }
}
