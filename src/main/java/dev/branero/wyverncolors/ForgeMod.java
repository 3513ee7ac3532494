/*
 * Forge entry point that does setup only on the client: it loads two JSON settings files from the
 * config directory, registers a settings screen with Forge, and then starts render diagnostics.
 */
package dev.branero.wyverncolors;

import dev.branero.wyverncolors.config.NativePotentialSettings;
import dev.branero.wyverncolors.config.WyvernSettings;
import dev.branero.wyverncolors.config.WyvernSettingsScreen;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod("wyverncolors")
public final class ForgeMod {
    @SuppressWarnings("unused")
    public ForgeMod(final FMLJavaModLoadingContext context) {
        // On a dedicated server nothing here runs, so no settings files are loaded and no screen
        // is registered.
        if (FMLEnvironment.dist == Dist.CLIENT) Client.initialize(context);
    }

    private static final class Client {
        static void initialize(final FMLJavaModLoadingContext context) {
            WyvernSettings.initialize(FMLPaths.CONFIGDIR.get().resolve("wyverncolors.json"));
            // The second argument tells whether Wynntils is installed.
            NativePotentialSettings.initialize(
                    FMLPaths.CONFIGDIR.get().resolve("wyverncolors-potential.json"),
                    !LoaderPlatform.version("wynntils").equals("not installed"));
            // Each request builds a fresh WyvernSettingsScreen and hands it the current screen as
            // its parent.
            context.registerExtensionPoint(
                    ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new WyvernSettingsScreen(parent)));
            // Called last, after both settings files are initialized.
            RenderDiagnostics.startup();
        }
    }
}
