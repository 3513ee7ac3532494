/*
 * Starts the mod through each loader's entry point and checks the same results each time. The
 * settings are read from config/wyverncolors.json in the game directory, native potential settings
 * exist, and the loader reports the mod's version. The config screen opens over a parent and
 * returns to it on Done, with the file still present. The Forge and NeoForge cases carry JUnit
 * tags, so a build can select or exclude them.
 */
package dev.branero.wyverncolors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.branero.wyverncolors.config.NativePotentialSettings;
import dev.branero.wyverncolors.config.WyvernSettings;
import dev.branero.wyverncolors.config.WyvernSettingsScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiPredicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.FabricClientStart;
import standin.ForgeClientStart;
import standin.NeoForgeClientStart;

/** Each loader's start, as the loader calls the mod: each runs with only its loader's stand-in. */
class StartTest {
    @TempDir Path game;

    /**
     * Starts take the game directory and may throw checked exceptions, which Consumer<Path> cannot
     * declare.
     */
    interface Start {
        void start(Path gameDir) throws Exception;
    }

    @Test
    void fabric() throws Exception {
        startsAndOpensTheConfigScreen(FabricClientStart::start, FabricClientStart::openConfigScreen);
    }

    @Test
    @Tag("forge")
    void forge() throws Exception {
        startsAndOpensTheConfigScreen(ForgeClientStart::start, ForgeClientStart::openConfigScreen);
    }

    @Test
    @Tag("neoforge")
    void neoforge() throws Exception {
        startsAndOpensTheConfigScreen(NeoForgeClientStart::start, NeoForgeClientStart::openConfigScreen);
    }

    private void startsAndOpensTheConfigScreen(Start start, BiPredicate<String, Screen> openConfigScreen) throws Exception {
        Files.createDirectories(game.resolve("config"));
        // Only the opacity is written, so reading 60 back shows the file was loaded before start
        // returned.
        Files.writeString(game.resolve("config/wyverncolors.json"), "{\"potentialOpacityPercent\": 60}");
        start.start(game);
        assertEquals(60, WyvernSettings.current().potentialOpacityPercent());
        assertNotNull(NativePotentialSettings.active());
        // The version as the loader reports it for the mod id.
        assertEquals("1.0.0", LoaderPlatform.version("wyverncolors"));

        Screen parent = new Screen(Component.literal("Mods")) {};
        Minecraft.getInstance().setScreen(parent);
        // The predicate returns whether the loader found and opened a config screen for the mod
        // id.
        assertTrue(openConfigScreen.test("wyverncolors", parent));
        Screen settings = assertInstanceOf(WyvernSettingsScreen.class, Minecraft.getInstance().screen);
        // The Done button is expected to be the screen's last child.
        Button done = (Button) settings.children().get(settings.children().size() - 1);
        assertEquals("Done", done.getMessage().getString());
        done.onPress();
        assertSame(parent, Minecraft.getInstance().screen);
        assertTrue(Files.exists(game.resolve("config/wyverncolors.json")));
    }
}
