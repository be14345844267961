// Stand-in for Fabric Loader (the host's loader cannot be had here): finds the mods on the
// classpath, creates their entrypoints and names the game and config folders.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * The loaded mods are the host's own (the game and the stand-ins for Sodium, Mod Menu and Iris)
 * and every {@code fabric.mod.json} at a classpath root, in classpath order.
 */
public final class FabricLoader {

    /** Where the game folder is, when not the default {@code run} under the working folder. */
    public static final String GAME_DIR_PROPERTY = "game.dir";

    private static FabricLoader instance;

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final ClassLoader classLoader = FabricLoader.class.getClassLoader();

    private FabricLoader() {
        addMod(new ModMetadata("minecraft", "Minecraft", "26.1"), null);
        addMod(new ModMetadata("sodium", "Sodium", "0.8.0"), null);
        addMod(new ModMetadata("modmenu", "Mod Menu", "17.0.0"), null);
        addMod(new ModMetadata("iris", "Iris", "1.10.0"), null);
        try {
            Enumeration<URL> found = classLoader.getResources("fabric.mod.json");
            while (found.hasMoreElements()) {
                try (Reader in = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    addMod(new ModMetadata(id, json.has("name") ? json.get("name").getAsString() : id,
                        json.get("version").getAsString()), json.getAsJsonObject("entrypoints"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void addMod(ModMetadata metadata, JsonObject entrypoints) {
        mods.put(metadata.getId(), new ModContainer(metadata, entrypoints));
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) {
            instance = new FabricLoader();
        }
        return instance;
    }

    /** Creates every mod's entrypoints for {@code key}, mods in load order, each mod's in file order. */
    public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> out = new ArrayList<>();
        for (ModContainer mod : mods.values()) {
            if (mod.entrypoints == null || !mod.entrypoints.has(key)) {
                continue;
            }
            for (JsonElement name : mod.entrypoints.getAsJsonArray(key)) {
                try {
                    Object made = Class.forName(name.getAsString(), true, classLoader)
                        .getConstructor().newInstance();
                    out.add(new EntrypointContainer<>(type.cast(made), mod));
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new IllegalStateException("could not create entrypoint " + name
                        + " of mod " + mod.getMetadata().getId(), e);
                }
            }
        }
        return out;
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Path getGameDir() {
        return Path.of(System.getProperty(GAME_DIR_PROPERTY, "run")).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }
}
