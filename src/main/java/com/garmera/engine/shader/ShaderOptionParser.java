package com.garmera.engine.shader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses GarmeRa shader-option declarations out of a pack's GLSL sources. Rather
 * than hard-coding every toggle and slider, we read the {@code #define} / {@code const}
 * lines (with their {@code [..]} allowed-values lists) straight from the pack's shaders.
 *
 * <p>Only the curated names a caller asks for are returned, so a pack carrying hundreds
 * of internal {@code #define}s doesn't flood the screen. Pure and unit-testable.
 */
public final class ShaderOptionParser {

    /**
     * One parsed option.
     *
     * @param name          the shader-visible name
     * @param toggle        true → an on/off {@code #define} (no values); false → a valued option with a value list
     * @param defaultOn     for toggles: whether it's enabled by default (commented define = off by default)
     * @param defaultValue  for valued options: the declared default (e.g. {@code 2})
     * @param allowed       the pack's {@code [a b c]} values, or empty for toggles
     * @param comment       the in-source description that follows the markup
     */
    public record Parsed(String name, boolean toggle, boolean defaultOn, String defaultValue,
                         List<String> allowed, String comment) {}

    // "#define NAME ..."   (optionally commented out by a leading //)
    private static final Pattern DEFINE = Pattern.compile(
            "^\\s*(//)?\\s*#define\\s+([A-Za-z_]\\w*)([^\\r\\n]*)$");
    // "const int NAME = value;" / "const float NAME = value;"
    private static final Pattern CONST = Pattern.compile(
            "^\\s*const\\s+(?:int|float)\\s+([A-Za-z_]\\w*)\\s*=\\s*([^;]+);(.*)$");
    /**
     * Captures the inside of the first [..] group. Callers apply it only to the text after "//",
     * so brackets before a comment are never read as a value list.
     */
    private static final Pattern ALLOWED = Pattern.compile("\\[([^\\]]+)\\]");
    /** first value-like token, e.g. {@code 2}, {@code 1.5}, {@code 0.65} */
    private static final Pattern VALUE_TOKEN = Pattern.compile("^([-+]?[\\w.]+)");

    private ShaderOptionParser() {}

    /**
     * Scan every source file and return the declarations whose name is in {@code wanted}.
     * Later files don't override earlier ones.
     */
    public static Map<String, Parsed> parse(Iterable<String> fileContents, Set<String> wanted) {
        // Insertion order follows the first sighting across files, and putIfAbsent keeps the first
        // declaration of a name, so a later duplicate never replaces it.
        Map<String, Parsed> out = new LinkedHashMap<>();
        for (String content : fileContents) {
            if (content == null) continue;
            // Splits on LF or CRLF so a trailing carriage return never ends up in a name or value.
            for (String line : content.split("\r?\n", -1)) {
                try {
                    Parsed p = parseLine(line, wanted);
                    if (p != null) out.putIfAbsent(p.name(), p);
                } catch (Exception ignored) {
                    // one odd line never sinks the scan
                }
            }
        }
        return out;
    }

    private static Parsed parseLine(String line, Set<String> wanted) {
        Matcher d = DEFINE.matcher(line);
        if (d.matches()) {
            String name = d.group(2);
            if (!wanted.contains(name)) return null;
            boolean commented = d.group(1) != null;
            String rest = d.group(3) == null ? "" : d.group(3).trim();

            String valueToken = null;
            // A rest that begins with "//" carries no value, so "#define X // [1 2]" is still a
            // toggle. For example, "#define BIAS 0.9 // [0.7 0.8 0.9] Bias" gives value "0.9",
            // allowed [0.7, 0.8, 0.9] and comment "Bias".
            if (!rest.isEmpty() && !rest.startsWith("//")) {
                Matcher v = VALUE_TOKEN.matcher(rest);
                if (v.find()) valueToken = v.group(1);
            }
            List<String> allowed = allowedIn(rest);
            String comment = commentIn(rest);

            if (valueToken == null) {
                // A bare on/off flag: "#define X" enabled, or the commented "//#define X"
                // form (off by default, toggled on by removing the leading //).
                return new Parsed(name, true, !commented, null, List.of(), comment);
            }
            // A #define that carries a value is only a valued option when it's active
            // AND declares its choices (e.g. "#define SHADOW_MAP_BIAS 0.9  // [0.7 .. 0.9]").
            // Anything else is skipped.
            if (commented || allowed.isEmpty()) return null;
            return new Parsed(name, false, false, valueToken, allowed, comment);
        }

        Matcher c = CONST.matcher(line);
        if (c.matches()) {
            String name = c.group(1);
            if (!wanted.contains(name)) return null;
            String value = c.group(2).trim();
            String rest = c.group(3) == null ? "" : c.group(3).trim();
            List<String> allowed = allowedIn(rest);
            // A const must have a value and also declare its choices in a trailing // [..] list;
            // otherwise it is not offered.
            if (value.isEmpty() || allowed.isEmpty()) return null;
            return new Parsed(name, false, false, value, allowed, commentIn(rest));
        }
        return null;
    }

    private static List<String> allowedIn(String rest) {
        // Only the first "//" starts the comment; with no comment there is no allowed list, and
        // the returned list is immutable either way.
        int slash = rest.indexOf("//");
        if (slash < 0) return List.of();
        Matcher a = ALLOWED.matcher(rest.substring(slash));
        if (!a.find()) return List.of();
        List<String> out = new ArrayList<>();
        for (String tok : a.group(1).trim().split("\\s+")) {
            if (!tok.isEmpty()) out.add(tok);
        }
        return List.copyOf(out);
    }

    /** The human description after the directive's markup, e.g. {@code "Set to 1 to enable NightVision"}. */
    private static String commentIn(String rest) {
        int slash = rest.indexOf("//");
        if (slash < 0) return "";
        // Skip the two slash characters, so "// [1 2] Set to 1" becomes "Set to 1".
        String text = rest.substring(slash + 2);
        // drop the first [ ... ] value list
        text = ALLOWED.matcher(text).replaceFirst("");
        return text.trim();
    }

    /** Parse a pack's {@code shaders.properties} to collect which names are {@code sliders}. */
    public static Set<String> parseSliders(String shadersProperties) {
        Set<String> out = new HashSet<>();
        if (shadersProperties == null) return out;
        try {
            // handle backslash line-continuations by joining them, then read sliders lines
            String joined = shadersProperties.replaceAll("\\\\\\r?\\n", " ");
            for (String line : joined.split("\r?\n")) {
                String t = line.trim();
                // Any line starting with "sliders" that has a key before its first '=' contributes
                // every whitespace-separated token after that '='.
                if (t.startsWith("sliders")) {
                    int eq = t.indexOf('=');
                    if (eq > 0) {
                        for (String tok : t.substring(eq + 1).trim().split("\\s+")) {
                            if (!tok.isEmpty()) out.add(tok);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return out;
    }

    /**
     * Index of {@code value} within {@code allowed}, for cycling a list option. Exact
     * string match first, then numeric-nearest (so a stored {@code "2"} finds the entry
     * {@code "2.0"}). Returns 0 when the list is empty or the values aren't numeric.
     */
    public static int indexOfValue(List<String> allowed, String value) {
        if (allowed.isEmpty()) return 0;
        int i = allowed.indexOf(value);
        if (i >= 0) return i;
        try {
            double v = Double.parseDouble(value);
            int best = 0;
            double bestDist = Double.MAX_VALUE;
            for (int k = 0; k < allowed.size(); k++) {
                // Any non-numeric entry throws here, and the whole lookup then falls back to 0.
                // Strict < keeps the earliest entry on ties; for example, "2" against [1.0, 2.0,
                // 3.0] gives 1.
                double d = Math.abs(Double.parseDouble(allowed.get(k)) - v);
                if (d < bestDist) { bestDist = d; best = k; }
            }
            return best;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
