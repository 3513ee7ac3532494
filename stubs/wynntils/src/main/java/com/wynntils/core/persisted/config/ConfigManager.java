// Stand-in for Wynntils' ConfigManager: loads and saves the features' @Persisted configs in one JSON file.
package com.wynntils.core.persisted.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.wynntils.core.persisted.Persisted;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The file is one JSON object; each key is "<featureName>.<fieldName>", where the feature name is
 * the feature's simple class name with a lower-case first letter (e.g.
 * "itemTextOverlayFeature.mountItemStat"). Only user-edited options are written.
 */
public final class ConfigManager {
    private static final Logger LOGGER = Logger.getLogger("wynntils");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** The last manager constructed; Config.touched() saves through it. */
    static ConfigManager current;

    private final Path configFile;
    private final List<Object> features;

    /** One persisted option: its key, its config and the value type (null when it has none). */
    private record Option(String key, Config<Object> config, Type valueType) {}

    public ConfigManager(Path configFile, Object... features) {
        this.configFile = configFile;
        this.features = List.of(features);
        current = this;
    }

    public Path getConfigFile() {
        return configFile;
    }

    /**
     * Reads the file into the options. A missing key (or an unreadable value) resets the option
     * when resetIfNotFound is true and leaves it alone otherwise. The stand-in has no overlays, so
     * initOverlayGroups does nothing.
     */
    public void loadConfigOptions(boolean resetIfNotFound, boolean initOverlayGroups) {
        JsonObject json = readFile();
        for (Option option : options()) {
            if (option.valueType() == null) {
                LOGGER.warning("Config " + option.key() + " has no generic value type; it is not loaded");
                continue;
            }
            Object value = null;
            JsonElement element = json.get(option.key());
            if (element != null) {
                try {
                    value = GSON.fromJson(element, option.valueType());
                } catch (JsonParseException | IllegalArgumentException e) {
                    LOGGER.warning("Config " + option.key() + " has an unreadable value: " + e.getMessage());
                }
            }
            if (value != null) option.config().load(value);
            else if (resetIfNotFound) option.config().reset();
        }
    }

    /** Writes every user-edited option that has a value type; the others are left out. */
    public void saveConfig() {
        JsonObject json = new JsonObject();
        for (Option option : options()) {
            if (option.valueType() == null || !option.config().userEdited()) continue;
            json.add(option.key(), GSON.toJsonTree(option.config().get(), option.valueType()));
        }
        try {
            Path parent = configFile.toAbsolutePath().getParent();
            if (parent != null) Files.createDirectories(parent);
            try (Writer writer = Files.newBufferedWriter(configFile, StandardCharsets.UTF_8)) {
                GSON.toJson(json, writer);
            }
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Could not save config file " + configFile, e);
        }
    }

    private JsonObject readFile() {
        if (!Files.exists(configFile)) return new JsonObject();
        try (Reader reader = Files.newBufferedReader(configFile, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (root.isJsonObject()) return root.getAsJsonObject();
            LOGGER.warning("Config file " + configFile + " is not a JSON object; ignoring it");
        } catch (IOException | JsonParseException e) {
            LOGGER.log(Level.WARNING, "Could not read config file " + configFile, e);
        }
        return new JsonObject();
    }

    /** The @Persisted Config fields of every feature, read fresh each time. */
    @SuppressWarnings("unchecked")
    private List<Option> options() {
        List<Option> options = new ArrayList<>();
        for (Object feature : features) {
            String name = feature.getClass().getSimpleName();
            String featureName = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            for (Class<?> type = feature.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!field.isAnnotationPresent(Persisted.class) || !Config.class.isAssignableFrom(field.getType())) {
                        continue;
                    }
                    Config<Object> config;
                    try {
                        field.setAccessible(true);
                        config = (Config<Object>) field.get(feature);
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        LOGGER.warning("Config field " + field + " cannot be read: " + e);
                        continue;
                    }
                    if (config == null) continue;
                    options.add(new Option(featureName + "." + field.getName(), config, valueType(field)));
                }
            }
        }
        return options;
    }

    /** The T of a Config<T> field, taken from its generic type; null when the field has none. */
    private static Type valueType(Field field) {
        try {
            if (field.getGenericType() instanceof ParameterizedType generic) {
                Type argument = generic.getActualTypeArguments()[0];
                if (argument instanceof Class<?> || argument instanceof ParameterizedType) return argument;
            }
        } catch (RuntimeException | LinkageError e) {
            // A broken generic signature counts as a missing one.
            LOGGER.warning("Config field " + field + " has a bad generic signature: " + e);
        }
        return null;
    }
}
