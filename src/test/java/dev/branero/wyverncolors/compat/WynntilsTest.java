/*
 * Runs Wynntils' item text overlay feature with the mod's hooks applied and checks the potential
 * label it draws. Position and scale come from the glyph ink and opacity from WyvernSettings,
 * while other mount stats stay as Wynntils draws them. The potential settings live in
 * wynntils.json in the game directory. Each drawLabel builds a new feature that reloads this file,
 * which is how persistence and the migration of the legacy toggle are tested. The last test feeds
 * WynntilsHooks.inspect class nodes read from the class path, one with a field removed, and
 * expects a refusal with a reason.
 */
package dev.branero.wyverncolors.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wynntils.core.persisted.config.ConfigManager;
import com.wynntils.features.inventory.ItemTextOverlayFeature;

import dev.branero.wyverncolors.TestGame;
import dev.branero.wyverncolors.config.NativePotentialSettings;
import dev.branero.wyverncolors.config.PotentialPosition;
import dev.branero.wyverncolors.config.PotentialSettings;
import dev.branero.wyverncolors.config.WyvernSettings;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.Slot;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

import standin.FabricClientStart;

/** With Wynntils installed: its own mount label is restyled through the applied mixins. */
@Tag("wynntils")
class WynntilsTest {
    @TempDir Path game;

    @BeforeEach
    void start() {
        // Runs before each test because the @TempDir field, and so the Wynntils config in it, is
        // new for every test.
        FabricClientStart.start(game);
        TestGame.useFont();
    }

    /** Wynntils' feature with its config loaded from the file, as Wynntils starts it; it draws the slot's label. */
    private List<GuiGraphics.DrawnString> drawLabel(String... lore) {
        ItemTextOverlayFeature feature = new ItemTextOverlayFeature();
        // Reloading the config for each draw makes values saved by an earlier call visible to this
        // one.
        new ConfigManager(game.resolve("wynntils.json"), feature).loadConfigOptions(true, false);
        GuiGraphics graphics = new GuiGraphics();
        // The slot sits at (40, 20), so the expected coordinates are offsets from there.
        feature.onRenderSlot(graphics, new Slot(TestGame.item("wynn:reins", 2790, "Wyvern Reins", lore), 40, 20));
        return graphics.drawnStrings();
    }

    @Test
    void laysOutAndFadesThePotentialLabelOnly() throws Exception {
        // With Wynntils present there are no native settings, so only Wynntils' label path is
        // used. Worked for the expected label below: 34 at 70 % is 23.8 wide, so x = 40 + (16 -
        // 23.8) / 2 = 36.1. The 9 rows of ink are 6.3 tall, so y = 36 - 6.3 = 29.7.
        assertNull(NativePotentialSettings.active());
        // The ink of "1.2k" with its drop shadow spans 1 to 33 across (only digits are measured, the
        // k keeps its whole cell) and down to 9; at 70 % it is centred on the slot, its bottom on the slot's.
        assertEquals(List.of(new GuiGraphics.DrawnString("1.2k", 0xFFFFFFFF, 40 + (16 - 34 * 0.7F) / 2, 20 + 16 - 9 * 0.7F, 0.7F)),
                drawLabel("Mount", "1.2k Potential"));
        WyvernSettings.save(new WyvernSettings(false, false, 50));
        try {
            // Half opacity halves only the label's alpha, from 0xFF to 0x80.
            assertEquals(0x80FFFFFF, drawLabel("Mount", "1.2k Potential").get(0).color());
            WyvernSettings.save(new WyvernSettings(false, false, 0));
            // At zero the potential label is not drawn at all.
            assertTrue(drawLabel("Mount", "1.2k Potential").isEmpty());
            // Another stat stays where Wynntils puts it, unfaded.
            Files.writeString(game.resolve("wynntils.json"), "{\"itemTextOverlayFeature.mountItemStat\": \"SPEED\"}");
            // With mountItemStat set to SPEED, Wynntils draws 12 at its own place and 0.75 scale.
            // The mod's opacity, still 0 here, does not hide it.
            assertEquals(List.of(new GuiGraphics.DrawnString("12", 0xFFFFFFFF, 45F, 30.25F, 0.75F)),
                    drawLabel("Mount", "1.2k Potential", "Speed: 12/20 (30)"));
        } finally {
            WyvernSettings.save(WyvernSettings.DEFAULTS);
        }
    }

    @Test
    void settingsPersistInWynntilsConfigAndTheLegacyToggleMigratesOnce() throws Exception {
        Path file = game.resolve("wynntils.json");
        // The legacy toggle set to false and an oversized size: loading should give TOP, clamp the
        // size to 150 and remove the toggle key from the file.
        Files.writeString(file, "{\"itemTextOverlayFeature.wyvernPotentialAtBottom\": false,"
                + " \"itemTextOverlayFeature.wyvernPotentialFontSize\": 500}");
        // Drawing once loads the config, and that load performs the migration and clamping checked
        // below.
        drawLabel();
        // The backend is fetched again after each draw, since each draw loads a new feature.
        PotentialSettings.Backend settings = PotentialSettings.backend();
        assertEquals(PotentialPosition.TOP, settings.position());
        assertEquals(150, settings.fontSizePercent());
        assertFalse(Files.readString(file).contains("AtBottom"));

        settings.setPosition(PotentialPosition.BOTTOM);
        settings.setFontSizePercent(90);
        settings.setOverrideEnabled(false);
        // A new feature reloaded from the file reports the changes, so the setters reached the
        // file.
        drawLabel();
        settings = PotentialSettings.backend();
        assertEquals(PotentialPosition.BOTTOM, settings.position());
        assertEquals(90, settings.fontSizePercent());
        assertFalse(settings.overrideEnabled());

        // resetDefaults brings back the default position, 70 % and the override turned on.
        settings.resetDefaults();
        drawLabel();
        assertEquals(PotentialSettings.DEFAULT_POSITION, PotentialSettings.backend().position());
        assertEquals(70, PotentialSettings.backend().fontSizePercent());
        assertTrue(PotentialSettings.backend().overrideEnabled());
    }

    @Test
    void verificationRefusesAChangedShape() {
        // Reads the real classes from the class path, while changed removes any field named this$0
        // from each node it reads.
        WynntilsHooks.Reader reader = WynntilsTest::read;
        WynntilsHooks.Reader changed = name -> {
            ClassNode node = read(name);
            node.fields.removeIf(field -> field.name.equals("this$0"));
            return node;
        };
        // Internal names, slash-separated as class files write them, of the three Minecraft types
        // given to inspect.
        String[] types = {"net/minecraft/client/gui/GuiGraphics", "net/minecraft/world/inventory/Slot", "net/minecraft/client/gui/Font"};
        assertTrue(WynntilsHooks.inspect(reader, types[0], types[1], types[2]).supported());
        WynntilsHooks.Result refused = WynntilsHooks.inspect(changed, types[0], types[1], types[2]);
        assertFalse(refused.supported());
        // The reason names the class and the field that no longer match.
        assertEquals("com/wynntils/features/inventory/ItemTextOverlayFeature$MountItemOverlay.this$0 field changed", refused.reason());
    }

    private static ClassNode read(String name) throws Exception {
        // Reads the class file bytes as a resource; ClassReader with flags 0 keeps the code in the
        // node.
        try (InputStream in = ClassLoader.getSystemResourceAsStream(name + ".class")) {
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, 0);
            return node;
        }
    }
}
