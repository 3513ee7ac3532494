// Stand-in for Forge's ModList: the mods of the META-INF/mods.toml files on the class path.
package net.minecraftforge.fml;

import com.moandjiezana.toml.Toml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraftforge.forgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, URL> sources = new LinkedHashMap<>();

    private ModList() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    for (Toml mod : new Toml().read(in).getTables("mods")) {
                        String id = mod.getString("modId");
                        ArtifactVersion version = new DefaultArtifactVersion(mod.getString("version"));
                        mods.put(id, new ModContainer(new IModInfo() {
                            @Override public String getModId() { return id; }
                            @Override public ArtifactVersion getVersion() { return version; }
                        }));
                        sources.put(id, url);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static ModList get() { return INSTANCE; }

    public Optional<? extends ModContainer> getModContainerById(String id) { return Optional.ofNullable(mods.get(id)); }

    /** Stand-in: the loaded mods, and the mods.toml each was read from. */
    public Map<String, URL> sources() { return sources; }
}
