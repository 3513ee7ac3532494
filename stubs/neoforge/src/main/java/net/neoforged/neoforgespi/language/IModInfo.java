// Stand-in for NeoForge's IModInfo: a mod's metadata from neoforge.mods.toml.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();

    ArtifactVersion getVersion();
}
