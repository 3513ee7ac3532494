/*
 * Checks the potential number the mod draws over a reins slot. Each test builds an item with
 * TestGame, runs renderItemDecorations on a fresh GuiGraphics at slot position (40, 20) and
 * inspects the strings it recorded. The font from TestGame.useFont has known glyph insets, so the
 * expected positions can be exact. NativePotentialSettings and WyvernSettings are static and
 * shared, so the tests change global state; the opacity test restores the WyvernSettings defaults
 * in a finally block.
 */
package dev.branero.wyverncolors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.branero.wyverncolors.config.NativePotentialSettings;
import dev.branero.wyverncolors.config.PotentialPosition;
import dev.branero.wyverncolors.config.WyvernSettings;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.FabricClientStart;

class NativePotentialTest {
    @TempDir static Path game;
    static Font font;

    @BeforeAll
    static void start() {
        // The Fabric start sets up the settings under the temporary game directory, so
        // NativePotentialSettings.active() has a value before any test reads it.
        FabricClientStart.start(game);
        font = TestGame.useFont();
    }

    private static List<GuiGraphics.DrawnString> decorate(ItemStack stack) {
        GuiGraphics graphics = new GuiGraphics();
        // The point (40, 20) is the slot's top-left corner, and every expected x and y below is an
        // offset from it.
        graphics.renderItemDecorations(font, stack, 40, 20, null);
        return graphics.drawnStrings();
    }

    private static ItemStack mount() {
        // The lore line "1.2k Potential" is what comes back as the drawn "1200", as the first test
        // shows.
        return TestGame.item("wynn:reins", 2790, "Wyvern Reins", "Mount", "Azure - Ivory", "1.2k Potential");
    }

    @Test
    void drawsThePotentialOverItsOutlineAtTheChosenLayout() {
        TestGame.join("play.wynncraft.com");
        NativePotentialSettings settings = NativePotentialSettings.active();
        settings.setOverrideEnabled(false);
        List<GuiGraphics.DrawnString> drawn = decorate(mount());
        // Five strings are drawn: four black outline copies, then the green number, so index 4 is
        // always the number itself.
        assertEquals(5, drawn.size());
        for (GuiGraphics.DrawnString outline : drawn.subList(0, 4)) assertEquals(0xFF000000, outline.color());
        // Without the override: 65 % size, centred by the text's advance, 2 below the slot's top.
        assertEquals(new GuiGraphics.DrawnString("1200", 0xFF55FF55, 40 + 8 - 32 * 0.65F / 2, 22, 0.65F), drawn.get(4));

        // With it: the digits' ink (1 to 30 across, 1 to 8 down, outlined) centred and at the chosen edge.
        settings.setOverrideEnabled(true);
        settings.setFontSizePercent(70);
        settings.setPosition(PotentialPosition.TOP);
        GuiGraphics.DrawnString top = decorate(mount()).get(4);
        // Worked: the outlined ink is 31 units wide, which is 21.7 at 70 %, so (16 - 21.7) / 2 =
        // -2.85 and x is 37.15, overhanging both sides of the slot equally.
        assertEquals(40 + (16 - 31 * 0.7F) / 2, top.x(), 1e-4);
        // The outlined ink starts at row 0, so TOP puts the string's origin exactly on the slot's
        // top, y = 20.
        assertEquals(20, top.y(), 1e-4);
        assertEquals(0.7F, top.scale(), 1e-6);
        settings.setPosition(PotentialPosition.BOTTOM);
        // BOTTOM: the outlined ink is 9 tall, which is 6.3 at 70 %, so y = 36 - 6.3 = 29.7 and its
        // bottom meets the slot's bottom edge.
        assertEquals(20 + 16 - 9 * 0.7F, decorate(mount()).get(4).y(), 1e-4);
    }

    @Test
    void fadesWithTheOpacityAndHidesAtZeroOrOffWynncraft() {
        TestGame.join("play.wynncraft.com");
        // An opacity of 50 % halves only the alpha, from 0xFF to 0x80, for the outline and the
        // number alike.
        WyvernSettings.save(new WyvernSettings(false, false, 50));
        try {
            List<GuiGraphics.DrawnString> drawn = decorate(mount());
            assertEquals(0x80000000, drawn.get(0).color());
            assertEquals(0x8055FF55, drawn.get(4).color());
            WyvernSettings.save(new WyvernSettings(false, false, 0));
            // At 0 % no string is recorded at all, not even a transparent one.
            assertTrue(decorate(mount()).isEmpty());
        } finally {
            // Restores the defaults even when an assertion fails, so later tests don't inherit 0 %
            // opacity.
            WyvernSettings.save(WyvernSettings.DEFAULTS);
        }
        // An address outside wynncraft.com hides the label whatever the settings.
        TestGame.join("example.net");
        assertTrue(decorate(mount()).isEmpty());
    }
}
