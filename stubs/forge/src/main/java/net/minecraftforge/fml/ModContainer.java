// Stand-in for Forge's ModContainer: a loaded mod.
package net.minecraftforge.fml;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo info;
    private final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();

    public ModContainer(IModInfo info) {
        this.info = info;
    }

    public IModInfo getModInfo() { return info; }

    public String getModId() { return info.getModId(); }

    /** Stand-in: the context the mod was constructed with. */
    public FMLJavaModLoadingContext context() { return context; }
}
