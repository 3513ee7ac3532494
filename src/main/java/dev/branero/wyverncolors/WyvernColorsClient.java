/*
 * Client startup loads two JSON settings files from the Fabric config directory, then starts
 * render diagnostics as the last step.
 */
package dev.branero.wyverncolors;

import dev.branero.wyverncolors.config.NativePotentialSettings;
import dev.branero.wyverncolors.config.WyvernSettings;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class WyvernColorsClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		WyvernSettings.initialize(FabricLoader.getInstance().getConfigDir().resolve("wyverncolors.json"));
		// The second argument is true whenever the version reported for "wynntils" differs from
		// the exact string "not installed".
		NativePotentialSettings.initialize(FabricLoader.getInstance().getConfigDir().resolve("wyverncolors-potential.json"),
				!LoaderPlatform.version("wynntils").equals("not installed"));
		RenderDiagnostics.startup();
	}
}
