// Stand-in for starting a NeoForge client: constructs each mod's client-side @Mod classes, found in
// the jar or folder beside its neoforge.mods.toml, with its container, then opens a mod's config
// screen as the mod list's config button does.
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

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
        for (Map.Entry<String, URL> mod : ModList.get().sources().entrySet()) {
            ModContainer container = ModList.get().getModContainerById(mod.getKey()).orElseThrow();
            for (String name : annotatedClasses(mod.getValue(), "Lnet/neoforged/fml/common/Mod;")) {
                Class<?> type = Class.forName(name);
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(mod.getKey())
                        && Arrays.asList(annotation.dist()).contains(Dist.CLIENT)) {
                    type.getConstructor(ModContainer.class).newInstance(container);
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
