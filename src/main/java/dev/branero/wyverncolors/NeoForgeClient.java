/*
 * Client-only entry point built by the mod loader: it loads both settings files from the config
 * directory, registers the settings screen as the mod's config screen, and then starts
 * diagnostics.
 */
package dev.branero.wyverncolors;

import dev.branero.wyverncolors.config.NativePotentialSettings;
import dev.branero.wyverncolors.config.WyvernSettings;
import dev.branero.wyverncolors.config.WyvernSettingsScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "wyverncolors", dist = Dist.CLIENT)
public final class NeoForgeClient {
    public NeoForgeClient(ModContainer container) {
        WyvernSettings.initialize(FMLPaths.CONFIGDIR.get().resolve("wyverncolors.json"));
        // The second argument is true whenever the loader reports anything other than "not
        // installed" for the "wynntils" id.
        NativePotentialSettings.initialize(FMLPaths.CONFIGDIR.get().resolve("wyverncolors-potential.json"),
                !LoaderPlatform.version("wynntils").equals("not installed"));
        container.registerExtensionPoint(IConfigScreenFactory.class, (mod, parent) -> new WyvernSettingsScreen(parent));
        // Runs after the settings load, since startup reads WyvernSettings to decide whether debug
        // logging is on.
        RenderDiagnostics.startup();
    }
}
