/*
 * Checks the two settings stores against files in a temporary folder. Values saved through
 * WyvernSettings or NativePotentialSettings come back after initialize reads the same file again.
 * Missing, malformed or partial files give defaults for whatever is absent. initialize replaces
 * the static current or active value, so each assertion reads the state left by the last call.
 */
package dev.branero.wyverncolors.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsFilesTest {
    @TempDir Path dir;

    @Test
    void settingsReadBackAsWritten() {
        WyvernSettings.initialize(dir.resolve("wyverncolors.json"));
        // save writes to the file named by the last initialize, and initializing again rereads it.
        WyvernSettings.save(new WyvernSettings(true, false, 40));
        WyvernSettings.initialize(dir.resolve("wyverncolors.json"));
        assertEquals(new WyvernSettings(true, false, 40), WyvernSettings.current());

        NativePotentialSettings.initialize(dir.resolve("potential.json"), false);
        // The setters persist on their own, with no separate save call.
        NativePotentialSettings.active().setPosition(PotentialPosition.TOP);
        NativePotentialSettings.active().setFontSizePercent(90);
        NativePotentialSettings.initialize(dir.resolve("potential.json"), false);
        assertEquals(PotentialPosition.TOP, NativePotentialSettings.active().position());
        assertEquals(90, NativePotentialSettings.active().fontSizePercent());
        NativePotentialSettings.active().resetDefaults();
        assertEquals(PotentialSettings.DEFAULT_POSITION, NativePotentialSettings.active().position());
    }

    @Test
    void missingBrokenOrPartialFilesGiveDefaults() throws Exception {
        WyvernSettings.initialize(dir.resolve("absent.json"));
        assertEquals(WyvernSettings.DEFAULTS, WyvernSettings.current());
        Files.writeString(dir.resolve("broken.json"), "{ not json");
        // Unparseable JSON gives the defaults rather than an exception.
        WyvernSettings.initialize(dir.resolve("broken.json"));
        assertEquals(WyvernSettings.DEFAULTS, WyvernSettings.current());
        Files.writeString(dir.resolve("partial.json"), "{\"swapColors\": true}");
        WyvernSettings.initialize(dir.resolve("partial.json"));
        // Fields missing from the file keep their defaults: false for the second flag and 100 for
        // opacity.
        assertEquals(new WyvernSettings(true, false, 100), WyvernSettings.current());

        NativePotentialSettings.initialize(dir.resolve("broken.json"), false);
        // A broken potential file also falls back, here to the 70 % size.
        assertEquals(70, NativePotentialSettings.active().fontSizePercent());
        // With Wynntils installed its own label is restyled instead.
        NativePotentialSettings.initialize(dir.resolve("broken.json"), true);
        assertNull(NativePotentialSettings.active());
    }
}
