// Stand-in for Forge's FMLJavaModLoadingContext: what a mod registers while it is constructed.
package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class FMLJavaModLoadingContext {
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public <T> void registerExtensionPoint(Class<T> point, Supplier<? extends T> extension) {
        extensionPoints.put(point, extension);
    }

    /** Stand-in: the extension registered for the point, or null. */
    public <T> T getExtensionPoint(Class<T> point) {
        Supplier<?> extension = extensionPoints.get(point);
        return extension == null ? null : point.cast(extension.get());
    }
}
