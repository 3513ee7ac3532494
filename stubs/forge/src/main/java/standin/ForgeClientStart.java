// Stand-in for starting a Forge client: constructs each mod's @Mod class, found in the jar or
// folder beside its mods.toml, with its loading context, then opens a mod's config screen as the
// mod list's config button does.
package standin;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ForgeClientStart {
    private ForgeClientStart() {}

    public static void start(Path gameDir) throws Exception {
        FMLPaths.setGameDir(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        for (ModContainer mod : ModList.get().mods()) {
            for (Class<?> type : FmlMods.annotated(mod.source(), "Lnet/minecraftforge/fml/common/Mod;")) {
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(mod.getModId())) {
                    type.getConstructor(FMLJavaModLoadingContext.class).newInstance(mod.context());
                }
            }
        }
    }

    public static boolean openConfigScreen(String modId, Screen parent) {
        ConfigScreenHandler.ConfigScreenFactory factory = ModList.get().getModContainerById(modId).orElseThrow()
                .context().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        if (factory == null) return false;
        Minecraft.getInstance().setScreen(factory.screenFunction().apply(Minecraft.getInstance(), parent));
        return true;
    }
}
