/*
 * Runs a styled render and, once it throws, falls back to the vanilla render for that key until a
 * different generation object is passed. Failures are stored per key with the generation they
 * happened under, capped at 512 with the oldest insertion dropped first.
 */
package dev.branero.wyverncolors;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Tracks resources whose styled item rendering has failed for a specific model generation.
 */
public final class RenderIsolation<K> {
    private static final int MAX_FAILURES = 512;
    private final Map<K, Object> failures = new LinkedHashMap<>() {
        @Override protected boolean removeEldestEntry(Map.Entry<K, Object> eldest) {
            return size() > MAX_FAILURES;
        }
    };

    public void render(K key, Object generation, Runnable styled, Runnable vanilla,
                       Runnable cleanup, Consumer<RuntimeException> reporter) {
        Objects.requireNonNull(generation);
        // Generation is compared by identity, so a new generation object retries the styled render
        // even for a key that failed before; since generation is non-null, a key with no entry
        // never matches.
        if (failures.get(key) == generation) {
            vanilla.run();
            return;
        }
        try {
            styled.run();
            // A success clears any earlier failure for the key.
            failures.remove(key);
        } catch (RuntimeException exception) {
            failures.put(key, generation);
            reporter.accept(exception);
            // cleanup runs after the reporter, and vanilla is not run in the call that failed.
            cleanup.run();
        }
    }

    public void clear() {
        failures.clear();
    }
}
