// Stand-in for starting a Forge client: constructs each mod's @Mod class, found in the jar or
// folder beside its mods.toml, with its loading context, then opens a mod's config screen as the
// mod list's config button does.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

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
        for (Map.Entry<String, URL> mod : ModList.get().sources().entrySet()) {
            ModContainer container = ModList.get().getModContainerById(mod.getKey()).orElseThrow();
            for (String name : annotatedClasses(mod.getValue(), "Lnet/minecraftforge/fml/common/Mod;")) {
                Class<?> type = Class.forName(name);
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(mod.getKey())) {
                    type.getConstructor(FMLJavaModLoadingContext.class).newInstance(container.context());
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

    /** The classes, in the jar or folder holding META-INF/ beside the metadata, whose bytes name the annotation. */
    static List<String> annotatedClasses(URL metadata, String descriptor) throws IOException, URISyntaxException {
        String location = metadata.toString();
        boolean jar = location.startsWith("jar:");
        URI root = URI.create(jar ? location.substring(4, location.indexOf("!/")) : location.replaceFirst("META-INF/[^/]*$", ""));
        try (FileSystem zip = jar ? FileSystems.newFileSystem(Path.of(root)) : null;
             Stream<Path> files = Files.walk(jar ? zip.getPath("/") : Path.of(root))) {
            Path base = jar ? zip.getPath("/") : Path.of(root);
            return files.filter(file -> file.toString().endsWith(".class")).filter(file -> {
                try {
                    return new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(descriptor);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).map(file -> base.relativize(file).toString().replace(".class", "").replace('/', '.')).toList();
        }
    }
}
