package dev.branero.wyverncolors.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.branero.wyverncolors.RenderDiagnostics;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's own settings, kept as JSON in the loader's config directory.
 */
public record WyvernSettings(boolean swapColors, boolean debugLogging, int potentialOpacityPercent) {
    public static final WyvernSettings DEFAULTS = new WyvernSettings(false, false, 100);
    private static final Logger LOGGER = LoggerFactory.getLogger("wyverncolors");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path file;
    private static WyvernSettings current = DEFAULTS;

    public static void initialize(Path path) {
        file = path;
        current = read(path, WyvernSettings.class, DEFAULTS);
    }

    public static WyvernSettings current() {
        return current;
    }

    /** Makes the settings current, writes them and lets diagnostics start afresh. */
    public static void save(WyvernSettings settings) {
        current = settings;
        write(file, settings);
        RenderDiagnostics.settingsChanged();
    }

    /**
     * Reads a settings file over the defaults, so a value the file lacks keeps its default; an
     * absent file gives the defaults, an unreadable one the defaults and a warning.
     */
    static <T> T read(Path path, Class<T> type, T defaults) {
        if (!Files.exists(path)) return defaults;
        try {
            JsonObject merged = GSON.toJsonTree(defaults).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(Files.readString(path)).getAsJsonObject().entrySet()) {
                merged.add(entry.getKey(), entry.getValue());
            }
            return GSON.fromJson(merged, type);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("[WyvernColors] Could not read {}; using default settings: {}", path, e.toString());
            return defaults;
        }
    }

    static void write(Path path, Object settings) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(settings));
        } catch (IOException e) {
            LOGGER.warn("[WyvernColors] Could not save {}", path, e);
        }
    }
}
