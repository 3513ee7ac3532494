// Stand-in for the mod loaders' mixin host: a -javaagent that runs classes through Mixin as the
// system class loader loads them. Argument: comma-separated mixin config resource names.
package mixinhost;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.Set;
import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent implements ClassFileTransformer {
    // Left alone: the JDK, Mixin and its libraries, test/build tooling, and this agent
    private static final String[] SKIP = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "com/llamalad7/mixinextras/", "com/google/common/", "com/google/thirdparty/",
        "com/google/gson/", "org/slf4j/", "org/junit/", "junit/", "org/opentest4j/",
        "org/apiguardian/", "org/apache/maven/", "mixinhost/"};

    static Method findLoaded;
    private static Method defineClass;
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Open java.lang to this agent for ClassLoader.findLoadedClass and defineClass
        inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoaded.setAccessible(true);
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);

        System.setProperty("mixin.service", MixinHost.class.getName());
        MixinBootstrap.init();
        // The side is always client here; a mod loader takes the side from where it runs.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : args == null ? new String[0] : args.split(",")) {
            if (!config.isBlank()) {
                Mixins.addConfiguration(config.trim());
            }
        }
        // Package-private; without it nothing applies
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);

        IMixinTransformer transformer = ((MixinHost) MixinService.getService()).createTransformer();
        MixinExtrasBootstrap.init(); // after the transformer exists
        inst.addTransformer(new MixinAgent(transformer));
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                            ProtectionDomain domain, byte[] bytes) {
        if (loader != MixinHost.LOADER || className == null || redefined != null) {
            return null;
        }
        for (String prefix : SKIP) {
            if (className.startsWith(prefix)) {
                return null;
            }
        }
        try {
            String name = className.replace('/', '.'); // Mixin wants dotted names
            byte[] out = transformer.transformClassBytes(name, name, bytes);
            defineSynthetics(out);
            return out;
        } catch (Throwable t) {
            // The JVM would drop this and load the class untransformed: fail the run instead
            System.err.println("mixinhost: transforming " + className + " failed");
            t.printStackTrace();
            System.err.flush();
            Runtime.getRuntime().halt(1);
            return null;
        }
    }

    /** Defines now the classes Mixin generated for this one (Args$N etc.): nothing else would. */
    private void defineSynthetics(byte[] bytes) throws ReflectiveOperationException {
        ClassReader reader = new ClassReader(bytes);
        char[] buf = new char[reader.getMaxStringLength()];
        for (int i = 1; i < reader.getItemCount(); i++) {
            int offset = reader.getItem(i);
            if (offset == 0 || bytes[offset - 1] != 7) { // 7: CONSTANT_Class
                continue;
            }
            String ref = reader.readUTF8(offset, buf);
            if (ref.startsWith("[") || MixinHost.LOADER.getResource(ref + ".class") != null) {
                continue;
            }
            String name = ref.replace('/', '.');
            synchronized (MixinAgent.class) {
                if (findLoaded.invoke(MixinHost.LOADER, name) != null) {
                    continue;
                }
                byte[] generated = transformer.transformClassBytes(name, name, null);
                if (generated != null) {
                    defineClass.invoke(MixinHost.LOADER, name, generated, 0, generated.length);
                    defineSynthetics(generated);
                }
            }
        }
    }
}
