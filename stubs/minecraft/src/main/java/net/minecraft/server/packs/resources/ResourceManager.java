// Stand-in for Minecraft's resource manager: the class path's assets/ (the game's and the mods'),
// under the packs added later, as a server's resource pack is.
package net.minecraft.server.packs.resources;

import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class ResourceManager {
    private final List<Path> packs = new ArrayList<>();

    /** Stand-in: a pack folder holding assets/, placed above those already there. */
    public void addPack(Path root) { packs.add(0, root); }

    public Optional<Resource> getResource(Identifier id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        try {
            for (Path pack : packs) {
                Path file = pack.resolve(path);
                if (Files.isRegularFile(file)) return Optional.of(new Resource(file.toUri().toURL()));
            }
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
        URL url = ClassLoader.getSystemResource(path);
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }
}
