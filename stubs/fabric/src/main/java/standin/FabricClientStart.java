// Stand-in for starting a Fabric client: runs every "client" entrypoint, then opens a mod's config
// screen as Mod Menu's config button does, through the factory of its "modmenu" entrypoint.
package standin;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class FabricClientStart {
    private FabricClientStart() {}

    public static void start(Path gameDir) {
        FabricLoader.getInstance().setGameDir(gameDir);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
    }

    /** Opens the mod's config screen over the parent; false when the mod offers none. */
    public static boolean openConfigScreen(String modId, Screen parent) {
        for (EntrypointContainer<ModMenuApi> entry : FabricLoader.getInstance().getEntrypointContainers("modmenu", ModMenuApi.class)) {
            if (!entry.getProvider().getMetadata().getId().equals(modId)) continue;
            Screen screen = entry.getEntrypoint().getModConfigScreenFactory().create(parent);
            if (screen == null) return false;
            Minecraft.getInstance().setScreen(screen);
            return true;
        }
        return false;
    }
}
