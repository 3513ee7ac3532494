// Stand-in for NeoForge's ModContainer: a loaded mod and the extension points it registered.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModInfo;

import standin.FmlMods;

public class ModContainer {
    private final IModInfo info;
    private final FmlMods.Mod source;
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(IModInfo info, FmlMods.Mod source) {
        this.info = info;
        this.source = source;
    }

    public IModInfo getModInfo() { return info; }

    public String getModId() { return info.getModId(); }

    /** Stand-in: where the mod was found. */
    public FmlMods.Mod source() { return source; }

    public <T> void registerExtensionPoint(Class<T> type, T extensionPoint) {
        extensionPoints.put(type, extensionPoint);
    }

    public <T> Optional<T> getCustomExtension(Class<T> type) {
        return Optional.ofNullable(type.cast(extensionPoints.get(type)));
    }
}
