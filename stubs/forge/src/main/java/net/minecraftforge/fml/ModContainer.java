// Stand-in for Forge's ModContainer: a loaded mod.
package net.minecraftforge.fml;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.forgespi.language.IModInfo;

import standin.FmlMods;

public class ModContainer {
    private final IModInfo info;
    private final FmlMods.Mod source;
    private final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();

    public ModContainer(IModInfo info, FmlMods.Mod source) {
        this.info = info;
        this.source = source;
    }

    public IModInfo getModInfo() { return info; }

    public String getModId() { return info.getModId(); }

    /** Stand-in: where the mod was found. */
    public FmlMods.Mod source() { return source; }

    /** Stand-in: the context the mod was constructed with. */
    public FMLJavaModLoadingContext context() { return context; }
}
