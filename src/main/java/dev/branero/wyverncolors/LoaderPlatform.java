/*
 * Answers what the running loader knows about other mods. Fabric, NeoForge and Forge are told
 * apart by which one's API is on the class path; each is reached through its own nested class, so
 * the other loaders' classes are never loaded.
 */
package dev.branero.wyverncolors;

import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;

public final class LoaderPlatform {
    private LoaderPlatform() {}

    /** The version of the loaded mod with that id, or "not installed". */
    public static String version(String id) {
        Optional<String> version = present("net.fabricmc.loader.api.FabricLoader") ? Fabric.version(id)
                : present("net.neoforged.fml.ModList") ? NeoForge.version(id)
                : present("net.minecraftforge.fml.ModList") ? Forge.version(id)
                : Optional.empty();
        return version.orElse("not installed");
    }

    private static boolean present(String className) {
        try {
            Class.forName(className, false, LoaderPlatform.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException absent) {
            return false;
        }
    }

    private static final class Fabric {
        static Optional<String> version(String id) {
            return FabricLoader.getInstance().getModContainer(id)
                    .map(mod -> mod.getMetadata().getVersion().getFriendlyString());
        }
    }

    private static final class NeoForge {
        static Optional<String> version(String id) {
            return net.neoforged.fml.ModList.get().getModContainerById(id)
                    .map(mod -> mod.getModInfo().getVersion().toString());
        }
    }

    private static final class Forge {
        static Optional<String> version(String id) {
            return net.minecraftforge.fml.ModList.get().getModContainerById(id)
                    .map(mod -> mod.getModInfo().getVersion().toString());
        }
    }
}
