package com.garmera.engine.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.garmera.engine.PlunderEnginePlatform;
import com.garmera.engine.module.EngineModules;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persistence for PlunderEngine's config file.
 *
 *  - Module sections are captured from and applied to the installed modules via
 *    EngineConfig. Saves merge the captured sections onto the last root read from
 *    or written to disk, so sections no installed module owns survive untouched.
 *  - Saves are debounced: markDirty() flags a change and tickSave() writes once
 *    it has been quiet for SAVE_DEBOUNCE_MS.
 *  - Exports are full copies of the config in a timestamped file; import applies
 *    a file like a reload and then saves it as the current config.
 *  - The file carries a configVersion. A NEWER version than this build knows is
 *    treated leniently (unknown fields ignored), never as a reason to drop the
 *    whole file.
 */
public final class ConfigManager {

    private ConfigManager() {}

    private static final Logger LOG = LoggerFactory.getLogger("plunderlink/config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A burst of markDirty calls, such as a dragged slider, ends in a single write 750 ms after
     * the last change.
     */
    private static final long SAVE_DEBOUNCE_MS = 750L;
    private static final DateTimeFormatter EXPORT_STAMP =
        DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

    /**
     * volatile makes each flag visible across threads. It does not make a check-then-update
     * sequence across several flags atomic.
     */
    private static volatile boolean dirty = false;
    private static volatile long dirtyAtMs = 0L;
    private static volatile boolean loaded = false;
    private static volatile String lastError = null;
    /** Last root read from or written to disk; saves merge onto it. */
    private static JsonObject diskRoot = null;

    public static Path configFile() {
        return FabricLoader.getInstance().getConfigDir()
            .resolve(PlunderEnginePlatform.MOD_ID + ".json");
    }

    public static Path exportsDir() {
        return FabricLoader.getInstance().getConfigDir()
            .resolve(PlunderEnginePlatform.MOD_ID).resolve("exports");
    }

    /** Startup load. A missing/unreadable file is non-fatal: modules get their
     *  defaults, and a missing file is seeded with them when any module is installed. */
    public static void loadAndApply() {
        Path file = configFile();
        // Missing and unreadable files are told apart. Only a missing file is seeded, so a file
        // that fails to parse is never overwritten at startup.
        boolean existed = Files.isRegularFile(file);
        JsonObject parsed = existed ? readFile(file) : null;
        diskRoot = parsed;
        if (parsed == null) {
            EngineConfig.applyRoot(null);
            // With no modules the seed would hold only configVersion, so nothing is written.
            if (!existed && !EngineModules.all().isEmpty()) {
                // First run: seed the file so the config is discoverable on disk.
                writeFile(file, EngineConfig.captureRoot());
                LOG.info("wrote default config to {}", file);
            }
        } else {
            int version = EngineConfig.versionOf(parsed);
            // A newer file is still applied below. Versions equal or older take the same path
            // without a warning.
            if (version > EngineConfig.CURRENT_VERSION) {
                LOG.warn("config file is version {} (this build knows {}): reading what we"
                        + " can, unknown fields are ignored",
                    version, EngineConfig.CURRENT_VERSION);
            }
            EngineConfig.applyRoot(parsed);
            LOG.info("loaded config from {}", file);
        }
        // loaded gates saving, reloading, importing and exporting. Before this point they all
        // return early, so nothing writes state from before the load.
        loaded = true;
        // Cleared so that applying the file does not itself count as a pending change.
        dirty = false;
    }

    /** Flags a pending save; the write is debounced to the next {@link #tickSave()}. */
    public static void markDirty() {
        dirty = true;
        dirtyAtMs = System.currentTimeMillis();
    }

    /** Client-thread driver: flush a debounced save once it has been quiet. */
    public static void tickSave() {
        // Example: a change at t=1000 is skipped by a tick at t=1500 and written at t=1750 or
        // later. Each markDirty restarts the window.
        if (dirty && System.currentTimeMillis() - dirtyAtMs >= SAVE_DEBOUNCE_MS) {
            if (!saveNow()) {
                // Failed write: wait another debounce interval before retrying.
                dirtyAtMs = System.currentTimeMillis();
            }
        }
    }

    /** Immediate save. Returns true only when the file was actually written. */
    public static boolean saveNow() {
        if (!loaded) {
            return false;
        }
        // Captured module sections replace whole keys. Sections of modules not installed come
        // along from diskRoot.
        JsonObject merged = EngineConfig.mergeOnto(diskRoot, EngineConfig.captureRoot());
        boolean ok = writeFile(configFile(), merged);
        if (ok) {
            // Only a successful write advances diskRoot and clears dirty. A failed write leaves
            // both, so the retry merges onto the same base.
            diskRoot = merged;
            dirty = false;
        }
        return ok;
    }

    /** Reload = re-read the config file and apply it to the modules. Returns false
     *  if the file could not be read. */
    public static boolean reload() {
        if (!loaded) {
            return false;
        }
        JsonObject parsed = readFile(configFile());
        if (parsed == null) {
            return false;
        }
        // Unsaved in-memory edits are discarded in favour of the file, and the pending save is
        // cancelled.
        diskRoot = parsed;
        EngineConfig.applyRoot(parsed);
        dirty = false;
        return true;
    }

    /** Defaults everywhere, then saved. */
    public static void resetToDefaults() {
        if (!loaded) {
            return;
        }
        // A null root gives every module its defaults. The save still merges onto diskRoot, so
        // sections of modules not installed survive the reset.
        EngineConfig.applyRoot(null);
        saveNow();
    }

    /** Export the full current config to a timestamped file; null on failure. */
    public static Path exportNow() {
        if (!loaded) {
            return null;
        }
        // The name is MOD_ID-yyyyMMdd-HHmmss.json. Two exports within the same second share a
        // name, and the later one replaces the earlier.
        Path file = exportsDir().resolve(PlunderEnginePlatform.MOD_ID + "-"
            + LocalDateTime.now().format(EXPORT_STAMP) + ".json");
        // Exporting leaves diskRoot and dirty untouched.
        JsonObject merged = EngineConfig.mergeOnto(diskRoot, EngineConfig.captureRoot());
        return writeFile(file, merged) ? file : null;
    }

    /** Known export files, newest first. */
    public static List<Path> listExports() {
        List<Path> out = new ArrayList<>();
        Path dir = exportsDir();
        if (Files.isDirectory(dir)) {
            // Only *.json is listed, which excludes leftover .tmp files from interrupted writes.
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) {
                for (Path p : ds) {
                    out.add(p);
                }
            } catch (IOException e) {
                LOG.warn("could not list exports in {}", dir, e);
            }
        }
        // Lexicographic is chronological thanks to the timestamp stamp.
        out.sort((a, b) -> b.getFileName().toString().compareTo(a.getFileName().toString()));
        return out;
    }

    /** Import a file: apply it reload-style, then save it as the current config.
     *  Returns false (importing nothing) if the file is unreadable. */
    public static boolean importFrom(Path file) {
        if (!loaded) {
            return false;
        }
        JsonObject parsed = readFile(file);
        if (parsed == null) {
            return false;
        }
        // The imported root replaces diskRoot entirely. Sections that existed only in the previous
        // file are not carried into the save.
        diskRoot = parsed;
        EngineConfig.applyRoot(parsed);
        saveNow();
        LOG.info("imported config from {}", file);
        return true;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static boolean isDirty() {
        return dirty;
    }

    /** The last config read/write error; null after the last read or write succeeded. */
    public static String lastError() {
        return lastError;
    }

    // ---- file I/O ---------------------------------------------------------------

    /** Read a config file, or null when it is missing, empty, or unparseable. */
    private static JsonObject readFile(Path file) {
        try {
            String json = Files.readString(file, StandardCharsets.UTF_8);
            // Gson yields null for empty input. It is turned into an IOException so that it shares
            // the logged failure path.
            JsonObject parsed = GSON.fromJson(json, JsonObject.class);
            if (parsed == null) {
                throw new IOException("empty file");
            }
            lastError = null;
            return parsed;
        } catch (Exception e) {
            // lastError reflects only the most recent read or write, whichever happened last.
            lastError = file.getFileName() + ": " + e.getMessage();
            LOG.warn("could not read {}", file, e);
            return null;
        }
    }

    /** Write via a temp file next to the target, then replace the target. */
    private static boolean writeFile(Path file, JsonObject root) {
        try {
            Files.createDirectories(file.getParent());
            // The temp file sits next to the target, so the move stays within one directory. The
            // target is replaced only after the full text has been written.
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.writeString(tmp, GSON.toJson(root), StandardCharsets.UTF_8);
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
            lastError = null;
            return true;
        } catch (Exception e) {
            lastError = file.getFileName() + ": " + e.getMessage();
            LOG.warn("could not write {}", file, e);
            return false;
        }
    }
}
