/*
 * Drives the settings screen through its buttons, found by their label text. It checks that the
 * changes reach both settings files and survive initializing from them again, and that the reset
 * button restores the potential text defaults. Each press steps one value from its starting
 * default: swap goes from off to on, opacity from 100 to 90, size from 70 to 80 and position from
 * Bottom to Top.
 */
package dev.branero.wyverncolors.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsScreenTest {
    @TempDir Path config;

    @Test
    void changedValuesSurviveDoneAndAFreshInitialize() {
        WyvernSettings.initialize(config.resolve("wyverncolors.json"));
        NativePotentialSettings.initialize(config.resolve("wyverncolors-potential.json"), false);
        Screen parent = new Screen(Component.literal("Mods")) {};
        Minecraft.getInstance().setScreen(new WyvernSettingsScreen(parent));
        List<AbstractWidget> controls = Minecraft.getInstance().screen.children();
        // There are eight controls, and their labels include the current value, so each press must
        // use the label as it reads before that press.
        assertEquals(8, controls.size());
        press(controls, "Swap scale and horn colours: OFF");
        press(controls, "Potential opacity: 100%");
        press(controls, "Potential text size: 70%");
        // Pressing changes the label, as the next check shows, so a second press would need the
        // new text.
        press(controls, "Potential text position: Bottom");
        assertTrue(controls.stream().anyMatch(control -> control.getMessage().getString().equals("Potential text position: Top")));
        // Done saves both stores, and the initialize calls below read them back from disk.
        press(controls, "Done");

        WyvernSettings.initialize(config.resolve("wyverncolors.json"));
        NativePotentialSettings.initialize(config.resolve("wyverncolors-potential.json"), false);
        // One press each stepped opacity from 100 to 90 and swap from off to on.
        assertEquals(new WyvernSettings(true, false, 90), WyvernSettings.current());
        assertEquals(80, NativePotentialSettings.active().fontSizePercent());
        assertEquals(PotentialPosition.TOP, NativePotentialSettings.active().position());

        // Reset puts the potential text back to its defaults.
        Minecraft.getInstance().setScreen(new WyvernSettingsScreen(parent));
        // A new screen is created so its buttons start fresh; reset applies to the active
        // potential settings at once.
        press(Minecraft.getInstance().screen.children(), "Reset potential text");
        assertEquals(70, NativePotentialSettings.active().fontSizePercent());
        assertEquals(PotentialSettings.DEFAULT_POSITION, NativePotentialSettings.active().position());
    }

    /**
     * Presses the first control whose text matches exactly; a missing label fails the test and
     * names that label.
     */
    private static void press(List<AbstractWidget> controls, String label) {
        ((Button) controls.stream().filter(control -> control.getMessage().getString().equals(label))
                .findFirst().orElseThrow(() -> new AssertionError("no control " + label))).onPress();
    }
}
