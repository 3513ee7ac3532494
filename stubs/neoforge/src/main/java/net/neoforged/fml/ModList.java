// Stand-in for NeoForge's ModList: the mods of the META-INF/neoforge.mods.toml files on the class path.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

import standin.FmlMods;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    /**
     * The list is read once, when the class loads; a repeated mod id silently replaces the earlier
     * container, whereas FML stops loading with an error.
     */
    private ModList() {
        for (FmlMods.Mod mod : FmlMods.read("META-INF/neoforge.mods.toml")) {
            ArtifactVersion version = new DefaultArtifactVersion(mod.version());
            mods.put(mod.id(), new ModContainer(new IModInfo() {
                @Override public String getModId() { return mod.id(); }
                @Override public ArtifactVersion getVersion() { return version; }
            }, mod));
        }
    }

    public static ModList get() { return INSTANCE; }

    public Optional<? extends ModContainer> getModContainerById(String id) { return Optional.ofNullable(mods.get(id)); }

    /** Stand-in: the loaded mods. */
    public Iterable<ModContainer> mods() { return mods.values(); }
}
