// Stand-in for Fabric Loader: the mods are the fabric.mod.json files on the class path; an
// entrypoint is a class name, constructed each time it is asked for.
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private Path gameDir = Path.of(".");

    private record Mod(String id, String version, JsonObject entrypoints) implements ModContainer, ModMetadata, Version {
        @Override public ModMetadata getMetadata() { return this; }
        @Override public String getId() { return id; }
        @Override public Version getVersion() { return this; }
        @Override public String getFriendlyString() { return version; }
    }

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                    String id = json.get("id").getAsString();
                    mods.put(id, new Mod(id, json.get("version").getAsString(), entrypoints));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    /** Stand-in: where the game runs, set by the start. */
    public void setGameDir(Path gameDir) { this.gameDir = gameDir; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return getEntrypointContainers(key, type).stream().map(EntrypointContainer::getEntrypoint).toList();
    }

    public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> found = new ArrayList<>();
        for (Mod mod : mods.values()) {
            if (!mod.entrypoints().has(key)) continue;
            for (JsonElement entry : mod.entrypoints().getAsJsonArray(key)) {
                // Fabric Loader passes the object form to the named language adapter, and its
                // default adapter also resolves Class::member references. This stub reads only the
                // value and instantiates it as a class.
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                T instance;
                try {
                    instance = type.cast(Class.forName(name).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    // Fabric Loader reports such a failure as an EntrypointException; this stub
                    // throws IllegalStateException instead.
                    throw new IllegalStateException("Could not create entrypoint " + name + " of " + mod.id(), e);
                }
                found.add(new EntrypointContainer<>() {
                    @Override public T getEntrypoint() { return instance; }
                    @Override public ModContainer getProvider() { return mod; }
                });
            }
        }
        return found;
    }
}
