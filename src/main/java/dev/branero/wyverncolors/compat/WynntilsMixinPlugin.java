/*
 * Mixin config plugin that allows a mixin in its config only when a one-time bytecode check of
 * Wynntils passes. After the settings mixin is applied, it also gives that mixin's four Config
 * fields their generic signatures. supported reads the real graphics, slot and font class names
 * from Wynntils' own descriptors, passes them to WynntilsHooks.inspect, logs the outcome and
 * caches it.
 */
package dev.branero.wyverncolors.compat;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.service.MixinService;

public final class WynntilsMixinPlugin implements IMixinConfigPlugin {
    /**
     * Null until the first check and cached afterwards; the synchronized supported method guards
     * both the read and the write.
     */
    private static Boolean compatible;

    public static synchronized boolean supported() {
        if (compatible != null) return compatible;
        // The bytecode provider expects dotted names, so slashes are converted first.
        WynntilsHooks.Reader reader = name -> MixinService.getService().getBytecodeProvider()
            .getClassNode(name.replace('/', '.'), false);
        WynntilsHooks.Result result;
        try {
            ClassNode feature = reader.read(
                "com/wynntils/features/inventory/ItemTextOverlayFeature");
            // Picks the five-argument drawTextOverlay; its first two argument types become the
            // graphics and slot names inspect expects.
            MethodNode overlay = feature.methods.stream()
                .filter(method -> method.name.equals("drawTextOverlay"))
                .filter(method -> Type.getArgumentTypes(method.desc).length == 5)
                .findFirst().orElseThrow();
            Type[] arguments = Type.getArgumentTypes(overlay.desc);
            ClassNode renderer = reader.read("com/wynntils/utils/render/FontRenderer");
            MethodNode getter = renderer.methods.stream()
                .filter(method -> method.name.equals("getFont")
                    && Type.getArgumentTypes(method.desc).length == 0)
                .findFirst().orElseThrow();
            result = WynntilsHooks.inspect(reader, arguments[0].getInternalName(),
                arguments[1].getInternalName(), Type.getReturnType(getter.desc).getInternalName());
        } catch (ClassNotFoundException absent) {
            return compatible = false;
        } catch (Exception | LinkageError e) {
            // In this path the reason is only the exception's class name.
            result = new WynntilsHooks.Result(false, e.getClass().getSimpleName());
        }
        Logger log = LoggerFactory.getLogger("wyverncolors");
        if (result.supported()) log.debug("[WyvernColors] Wynntils mount-text hooks verified");
        else log.warn("[WyvernColors] Wynntils mount-text integration unavailable: {}. "
            + "Reins and flute colors remain available.", result.reason());
        return compatible = result.supported();
    }

    @Override public void onLoad(String mixinPackage) {}
    @Override public String getRefMapperConfig() { return null; }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        return supported();
    }

    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass,
                                   String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass,
                          String mixinClassName, IMixinInfo mixinInfo) {
        // Only the settings mixin's target is post-processed; every other mixin returns at once.
        if (!mixinClassName.endsWith(".ItemTextOverlaySettingsMixin")) return;
        int retyped = 0;
        for (FieldNode field : targetClass.fields) {
            String type = switch (field.name) {
                case "wyvernPotentialFontSize" -> "java/lang/Integer";
                case "wyvernPotentialAtBottom", "wyvernPotentialOverride" -> "java/lang/Boolean";
                case "wyvernPotentialPosition" -> "dev/branero/wyverncolors/config/PotentialPosition";
                default -> null;
            };
            if (type == null) continue;
            if (!field.desc.equals("Lcom/wynntils/core/persisted/config/Config;")) {
                throw new IllegalStateException("Unexpected mount-potential setting type: " + field.name);
            }
            // The erased descriptor stays Config, while the signature adds the type argument; for
            // example, wyvernPotentialFontSize becomes Config<Integer>.
            field.signature = "Lcom/wynntils/core/persisted/config/Config<L" + type + ";>;";
            retyped++;
        }
        // Each of the four names must be found with the Config type; if any is missing, applying
        // the mixin fails.
        if (retyped != 4) throw new IllegalStateException("Missing mount-potential settings fields");
    }
}
