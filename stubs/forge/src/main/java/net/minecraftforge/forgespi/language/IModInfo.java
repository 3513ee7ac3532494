// Stand-in for Forge's IModInfo: a mod's metadata from mods.toml.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();

    ArtifactVersion getVersion();
}
