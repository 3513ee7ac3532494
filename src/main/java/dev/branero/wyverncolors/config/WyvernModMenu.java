/*
 * Gives Mod Menu a config screen factory that opens a WyvernSettingsScreen.
 */
package dev.branero.wyverncolors.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class WyvernModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// Each request builds a new screen from the parent screen passed in.
		return WyvernSettingsScreen::new;
	}
}
