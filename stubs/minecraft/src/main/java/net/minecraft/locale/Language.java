// Stand-in for Minecraft's Language: en_us.json of the class path's assets. A key is looked up in
// the language file of each namespace that one of its dotted parts names, as "gui.done" in minecraft's.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, Map<String, String>> namespaces = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    public synchronized String getOrDefault(String key) {
        for (String namespace : ("minecraft." + key).split("\\.")) {
            String value = namespaces.computeIfAbsent(namespace, Language::load).get(key);
            if (value != null) return value;
        }
        return key;
    }

    private static Map<String, String> load(String namespace) {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
