package com.garmera.engine.shader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drives the GarmeRa settings page from the curated options of the *active* shader
 * pack. Each pack's options are declared in its own GLSL sources (see
 * {@link ShaderOptionParser}); the user's choices live in the Iris settings file
 * {@code <pack>.txt} inside the game's {@code shaderpacks} directory. We read declarations,
 * defaults and current values from there, let widgets edit it back in place, and then ask
 * Iris to reload so the shader recompiles.
 *
 * <p>Options are grouped by key. Other lines in the settings file survive any edit because
 * only the one {@code name=value} line is changed.
 */
public final class ShaderPackIntegration {

    private static final Logger LOG = LoggerFactory.getLogger("plunderlink/shader");

    /** Name prefix of our shader pack. */
    private static final String PACK_PREFIX = "GarmeRa";

    // -- group keys ----------------------------------------------------------
    public static final String G_WIND = "wind";
    public static final String G_SKY = "sky";
    public static final String G_WATER = "water";
    public static final String G_POSTFX = "postfx";
    public static final String G_PERF = "perf";

    /** Curated option → group, in display order. */
    private static final Map<String, String> CURATED = new LinkedHashMap<>();
    static {
        // Insertion order here is the order group() returns entries in, so reordering these lists
        // reorders the settings page.
        for (String n : new String[]{"WIND_STRENGTH", "STORM_LEAN", "STORM_HEAVE", "STORM_ONSET",
                "STORM_WAVE_SCALE", "BAMBOO_SWAY_AMP", "CANE_SWAY_AMP"}) CURATED.put(n, G_WIND);
        for (String n : new String[]{"BORDER_FADE_START", "BORDER_VEIL", "MIST_DENSITY",
                "MIST_BURN_START", "MIST_BURN_END", "DUST_STORMS", "DUST_DENSITY", "DUST_HEIGHT"})
            CURATED.put(n, G_SKY);
        for (String n : new String[]{"WATER_REFLECT", "WATER_GLINT", "WATER_MURK", "WATER_WAVE_SIZE"})
            CURATED.put(n, G_WATER);
        for (String n : new String[]{"NIGHT_VISION", "NIGHT_VISION_STRENGTH", "NIGHT_VISION_GRAIN",
                "DOF", "DOF_STRENGTH", "BLOOM_STRENGTH"}) CURATED.put(n, G_POSTFX);
        CURATED.put("shadowMapResolution", G_PERF);
        CURATED.put("shadowDistance", G_PERF);
    }

    /** A resolved curated option. {@code current} is the effective live value. */
    public static final class Entry {
        public final ShaderOptionParser.Parsed def;
        public final String group;
        public String current;

        Entry(ShaderOptionParser.Parsed def, String group, String current) {
            this.def = def;
            this.group = group;
            this.current = current;
        }

        /**
         * Only "true" (case-insensitive) counts as on; refresh() stores toggles as "true" or
         * "false".
         */
        public boolean isOn() { return Boolean.parseBoolean(current); }
    }

    // -- state ---------------------------------------------------------------
    private static boolean active;
    private static String packName;
    private static final Map<String, Entry> entries = new LinkedHashMap<>();
    private static Set<String> slidersDeclared = Set.of();
    /**
     * Counts successful writes since the last successful Iris reload.
     */
    private static int pendingChanges;

    private ShaderPackIntegration() {}

    /** Rescan the active pack. Safe to call every time the settings screen opens. */
    public static void refresh() {
        // Reset first so any early return or exception leaves the integration inactive with no
        // stale entries or sliders.
        active = false;
        packName = null;
        entries.clear();
        slidersDeclared = Set.of();
        try {
            packName = readActivePackName();
            if (packName == null || !packName.startsWith(PACK_PREFIX)) return;

            List<String> sources = readPackSources(packName);
            if (sources.isEmpty()) return;
            Map<String, ShaderOptionParser.Parsed> parsed =
                    ShaderOptionParser.parse(sources, CURATED.keySet());
            if (parsed.isEmpty()) return;

            Properties current = readPackSettings(packName);
            for (Map.Entry<String, String> want : CURATED.entrySet()) {
                ShaderOptionParser.Parsed def = parsed.get(want.getKey());
                if (def == null) continue; // declaration absent in this pack
                String cur = current.getProperty(def.name());
                String value;
                if (def.toggle()) {
                    // Stored toggle values are normalised: anything other than "true" becomes
                    // "false".
                    value = cur != null ? String.valueOf(Boolean.parseBoolean(cur)) : String.valueOf(def.defaultOn());
                } else {
                    // A valued option keeps its stored text as-is, even when it is not in the
                    // allowed list.
                    value = cur != null ? cur : def.defaultValue();
                }
                entries.put(def.name(), new Entry(def, want.getValue(), value));
            }
            active = !entries.isEmpty();
            LOG.info("shader settings active for pack '{}': {} of {} curated options resolved",
                    packName, entries.size(), CURATED.size());
        } catch (Exception e) {
            LOG.warn("shader settings unavailable", e);
            active = false;
        }
    }

    public static boolean isActive() { return active; }

    public static String packName() { return packName; }

    public static int pendingCount() { return pendingChanges; }

    public static Set<String> slidersDeclared() { return slidersDeclared; }

    /** Entries in {@code groupKey}, in curated order. */
    public static List<Entry> group(String groupKey) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries.values()) if (e.group.equals(groupKey)) out.add(e);
        return out;
    }

    /**
     * Flip a toggle option and persist it (a no-op if it already matches). The entry takes the new
     * value only once it is saved.
     */
    public static void setToggle(Entry e, boolean on) {
        // Returning early avoids a file write and keeps pendingChanges from counting a non-change.
        if (e.isOn() == on) return;
        // Passing null for a value equal to the pack default removes the line, so the file keeps
        // only real overrides.
        if (writeValue(e.def.name(), on == e.def.defaultOn() ? null : String.valueOf(on))) e.current = String.valueOf(on);
    }

    /** Set a list option to {@code value} and persist it; the entry takes the value only once it is saved. */
    public static void setListValue(Entry e, String value) {
        if (value.equals(e.current)) return;
        if (writeValue(e.def.name(), value.equals(e.def.defaultValue()) ? null : value)) e.current = value;
    }

    /**
     * Rewrite just the {@code name=value} line in the active pack's settings file (or drop it when
     * {@code value} is null). Returns whether the file was written.
     */
    private static boolean writeValue(String name, String value) {
        try {
            Path file = packSettingsFile(packName);
            List<String> lines = Files.isRegularFile(file)
                    ? new ArrayList<>(Files.readAllLines(file, StandardCharsets.UTF_8))
                    : new ArrayList<>();
            boolean done = false;
            // Walking backwards lets lines.remove(i) run without shifting unvisited lines. The
            // last matching line, the one Properties.load would honour, gets the new value and
            // earlier duplicates are dropped.
            for (int i = lines.size() - 1; i >= 0; i--) {
                String t = lines.get(i).trim();
                // Blank lines and # comments are left untouched; lines without a key before '='
                // are skipped by the next check.
                if (t.startsWith("#") || t.isEmpty()) continue;
                int eq = t.indexOf('=');
                if (eq <= 0 || !t.substring(0, eq).trim().equals(name)) continue;
                if (value == null) lines.remove(i);
                else if (!done) lines.set(i, name + "=" + value);
                else lines.remove(i);
                done = true;
            }
            if (!done && value != null) lines.add(name + "=" + value);

            // Writing a sibling .tmp first means the settings file is only replaced once the full
            // content has been written.
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.write(tmp, lines, StandardCharsets.UTF_8);
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
            // Counted only after the move succeeds.
            pendingChanges++;
            return true;
        } catch (Exception ex) {
            LOG.warn("could not write shader option {}", name, ex);
            return false;
        }
    }

    /**
     * Ask Iris to reload and recompile the pack so edited {@code #define}s take effect.
     * Reflective so a missing/absent Iris never throws; returns whether the call was made
     * (false means the user must press <kbd>F3</kbd>+<kbd>R</kbd>).
     */
    public static boolean tryReload() {
        // Checking for the mod first avoids the reflective lookup when Iris is not installed.
        if (!FabricLoader.getInstance().isModLoaded("iris")) return false;
        try {
            Class<?> iris = Class.forName("net.irisshaders.iris.Iris");
            // reload is looked up as a public no-arg method and invoked statically, hence the null
            // receiver.
            iris.getMethod("reload").invoke(null);
            // The counter resets only when the reload call returned normally.
            pendingChanges = 0;
            LOG.info("triggered Iris reload to apply shader option changes");
            return true;
        } catch (Throwable t) {
            LOG.warn("Iris reload unavailable ({}); ask the user for F3+R", t.toString());
            return false;
        }
    }

    // -- files ---------------------------------------------------------------

    private static Path shaderpacksDir() {
        return FabricLoader.getInstance().getGameDir().resolve("shaderpacks");
    }

    private static Path packSettingsFile(String pack) {
        return shaderpacksDir().resolve(pack + ".txt");
    }

    /** The {@code shaderPack=...} name Iris will load next, from {@code config/iris.properties}. */
    private static String readActivePackName() throws IOException {
        Path props = FabricLoader.getInstance().getConfigDir().resolve("iris.properties");
        if (!Files.isRegularFile(props)) return null;
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(props)) {
            p.load(in);
        }
        String name = p.getProperty("shaderPack");
        // A blank or missing shaderPack means no active pack; the name is trimmed before the
        // prefix check.
        return (name == null || name.isBlank()) ? null : name.trim();
    }

    /** Current per-pack overrides ({@code <pack>.txt}); empty if user hasn't customized anything. */
    private static Properties readPackSettings(String pack) {
        Properties p = new Properties();
        Path file = packSettingsFile(pack);
        if (Files.isRegularFile(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                LOG.warn("could not read {}", file, e);
            }
        }
        return p;
    }

    /** Cap on a single shader source we read. */
    private static final long MAX_FILE_BYTES = 2L * 1024 * 1024; // 2 MB
    /** Cap on how many source files we'll read out of one pack. */
    private static final int MAX_FILES = 600;

    /**
     * Gather the pack's shader sources as text, whether it ships as a directory or an
     * archive. Bounded: we cap file count and per-file size, and take only files matching
     * {@link #isSourceName}.
     */
    private static List<String> readPackSources(String pack) {
        List<String> out = new ArrayList<>();
        Path root = shaderpacksDir().resolve(pack);
        try {
            if (Files.isDirectory(root)) {
                // Only the pack's shaders subtree is walked; if it is absent the walk throws and
                // the outer catch returns an empty list.
                try (Stream<Path> walk = Files.walk(root.resolve("shaders"))) {
                    List<Path> files = walk.filter(Files::isRegularFile)
                            .filter(f -> isSourceName(f.getFileName().toString()))
                            .limit(MAX_FILES)
                            .toList();
                    for (Path f : files) {
                        // The cap is 2 × 1024 × 1024 = 2,097,152 bytes.
                        if (Files.size(f) > MAX_FILE_BYTES) continue;   // skip absurdly large files
                        String text = Files.readString(f, StandardCharsets.UTF_8);
                        out.add(text);
                        noteShadersProperties(f.getFileName().toString(), text);
                    }
                }
            } else if (Files.isRegularFile(root)) {
                try (ZipFile zip = new ZipFile(root.toFile())) {
                    Enumeration<? extends ZipEntry> en = zip.entries();
                    int n = 0;
                    while (en.hasMoreElements() && n < MAX_FILES) {
                        ZipEntry entry = en.nextElement();
                        if (entry.isDirectory() || entry.getSize() > MAX_FILE_BYTES) continue;
                        String name = entry.getName();
                        // Archive entries count only under a top-level shaders/ folder, matching
                        // the directory layout.
                        if (!name.startsWith("shaders/") || !isSourceName(name)) continue;
                        try (InputStream in = zip.getInputStream(entry)) {
                            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                            out.add(text);
                            noteShadersProperties(name, text);
                            // Unlike the directory branch, n counts only entries actually read, so
                            // skipped entries don't use up the cap.
                            n++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.warn("could not read pack sources for '{}'", pack, e);
        }
        return out;
    }

    /** If {@code name} is a pack's {@code shaders.properties}, record which names it marks as sliders. */
    private static void noteShadersProperties(String name, String text) {
        // Any file whose name ends in shaders.properties replaces the set, so the last one read
        // wins.
        if (name.endsWith("shaders.properties")) {
            slidersDeclared = ShaderOptionParser.parseSliders(text);
        }
    }

    /** Only text shader sources and {@code .properties} files are scanned; other assets are ignored. */
    private static boolean isSourceName(String name) {
        // Locale.ROOT keeps the lowercase mapping independent of the default locale, so extension
        // checks behave the same everywhere.
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".glsl") || n.endsWith(".vsh") || n.endsWith(".fsh")
                || n.endsWith(".gsh") || n.endsWith(".csh") || n.endsWith(".properties");
    }
}
