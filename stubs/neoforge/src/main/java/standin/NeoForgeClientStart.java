// Stand-in for starting a NeoForge client: constructs each mod's client-side @Mod classes, found in
// the jar or folder beside its neoforge.mods.toml, with its container, then opens a mod's config
// screen as the mod list's config button does.
package standin;

import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class NeoForgeClientStart {
    private NeoForgeClientStart() {}

    public static void start(Path gameDir) throws Exception {
        FMLPaths.setGameDir(gameDir);
        for (ModContainer mod : ModList.get().mods()) {
            for (Class<?> type : FmlMods.annotated(mod.source(), "Lnet/neoforged/fml/common/Mod;")) {
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(mod.getModId())
                        && Arrays.asList(annotation.dist()).contains(Dist.CLIENT)) {
                    type.getConstructor(ModContainer.class).newInstance(mod);
                }
            }
        }
    }

    public static boolean openConfigScreen(String modId, Screen parent) {
        ModContainer container = ModList.get().getModContainerById(modId).orElseThrow();
        return container.getCustomExtension(IConfigScreenFactory.class).map(factory -> {
            Minecraft.getInstance().setScreen(factory.createScreen(container, parent));
            return true;
        }).orElse(false);
    }
}
