// Stand-in for Wynntils' ConfigManager: loads and saves the features' @Persisted configs in one JSON file.
package com.wynntils.core.persisted.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wynntils.core.persisted.Persisted;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * The file is one JSON object keyed "<featureName>.<fieldName>", the feature's simple class name
 * with a lower-case first letter (e.g. "itemTextOverlayFeature.mountItemStat"). A value's type is
 * the field's generic type argument; only user-edited options are written.
 */
public final class ConfigManager {
    private static final Logger LOGGER = Logger.getLogger("wynntils");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** The last manager constructed; Config.touched() saves through it. */
    static ConfigManager current;

    private final Path configFile;
    private final List<Object> features;

    private record Option(String key, Config<Object> config, Type valueType) {}

    public ConfigManager(Path configFile, Object... features) {
        this.configFile = configFile;
        this.features = List.of(features);
        current = this;
    }

    /** Reads the file into the options; one the file lacks is reset when resetIfNotFound. */
    public void loadConfigOptions(boolean resetIfNotFound, boolean initOverlayGroups) {
        // initOverlayGroups is never read in this stub, whereas Wynntils uses that flag to set up
        // its overlay groups.
        JsonObject json = new JsonObject();
        try {
            if (Files.exists(configFile)) json = JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Option option : options()) {
            JsonElement element = json.get(option.key());
            if (option.valueType() == null) {
                LOGGER.warning("Config " + option.key() + " has no generic value type; it is not loaded");
            } else if (element != null) {
                option.config().load(GSON.fromJson(element, option.valueType()));
            } else if (resetIfNotFound) {
                option.config().reset();
            }
        }
    }

    public void saveConfig() {
        JsonObject json = new JsonObject();
        for (Option option : options()) {
            if (option.valueType() != null && option.config().userEdited()) {
                json.add(option.key(), GSON.toJsonTree(option.config().get(), option.valueType()));
            }
        }
        try {
            Files.createDirectories(configFile.toAbsolutePath().getParent());
            Files.writeString(configFile, GSON.toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Option> options() {
        List<Option> options = new ArrayList<>();
        for (Object feature : features) {
            String name = feature.getClass().getSimpleName();
            for (Field field : feature.getClass().getDeclaredFields()) {
                if (!field.isAnnotationPresent(Persisted.class)) continue;
                try {
                    field.setAccessible(true);
                    options.add(new Option(Character.toLowerCase(name.charAt(0)) + name.substring(1) + "." + field.getName(),
                            (Config<Object>) field.get(feature),
                            field.getGenericType() instanceof ParameterizedType generic ? generic.getActualTypeArguments()[0] : null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return options;
    }
}
