// Stand-in for FML, the mod loading Forge and NeoForge share: the mods a metadata file on the
// class path names, and their classes that carry an annotation.
package standin;

import com.moandjiezana.toml.Toml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

public final class FmlMods {
    private FmlMods() {}

    public record Mod(String id, String version, URL metadata) {}

    /** The [[mods]] of every file at that path on the class path, e.g. "META-INF/mods.toml". */
    public static List<Mod> read(String metadataPath) {
        List<Mod> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources(metadataPath))) {
                try (InputStream in = url.openStream()) {
                    for (Toml mod : new Toml().read(in).getTables("mods")) {
                        mods.add(new Mod(mod.getString("modId"), mod.getString("version"), url));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    /** The classes, in the jar or folder holding the mod's META-INF/, whose bytes name the annotation's descriptor. */
    public static List<Class<?>> annotated(Mod mod, String descriptor) throws Exception {
        String location = mod.metadata().toString();
        boolean jar = location.startsWith("jar:");
        URI root = URI.create(jar ? location.substring(4, location.indexOf("!/")) : location.replaceFirst("META-INF/[^/]*$", ""));
        try (FileSystem zip = jar ? FileSystems.newFileSystem(Path.of(root)) : null;
             Stream<Path> files = Files.walk(jar ? zip.getPath("/") : Path.of(root))) {
            Path base = jar ? zip.getPath("/") : Path.of(root);
            List<Class<?>> classes = new ArrayList<>();
            for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(descriptor)) {
                    classes.add(Class.forName(base.relativize(file).toString().replaceFirst("\\.class$", "").replace('/', '.')));
                }
            }
            return classes;
        }
    }
}
