/*
 * Checks, through a caller-supplied class reader, that Wynntils classes still have the exact
 * fields, method signatures and call sites the mount-label mixins rely on. inspect runs its checks
 * in order, and each helper throws IllegalStateException on a mismatch. The catch turns any
 * exception or linkage error into an unsupported Result carrying the message, so the first failure
 * ends the scan. Reaching the end gives a supported Result. The graphics, slot and font class
 * names come in as parameters and are spliced into descriptors.
 */
package dev.branero.wyverncolors.compat;

import java.util.List;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Verifies the Wynntils bytecode that the mount-label mixins depend on.
 */
public final class WynntilsHooks {
    private static final String FEATURE =
        "com/wynntils/features/inventory/ItemTextOverlayFeature";
    private static final String OVERLAY = FEATURE + "$TextOverlay";
    private static final String TASK = "com/wynntils/utils/render/TextRenderTask";
    private static final String STYLE = "com/wynntils/utils/render/TextRenderSetting";
    private static final String FONT = "com/wynntils/utils/render/FontRenderer";
    private static final String STYLED = "com/wynntils/core/text/StyledText";
    private static final String COLOR = "com/wynntils/utils/colors/CustomColor";
    private static final String TYPES = "com/wynntils/utils/render/type/";
    private static final String CONFIG = "com/wynntils/core/persisted/config/Config";

    /**
     * Receives internal slash-separated names; anything it throws ends inspect with an unsupported
     * Result.
     */
    @FunctionalInterface public interface Reader { ClassNode read(String className) throws Exception; }
    /**
     * reason holds either the success text or the message of the single check that failed.
     */
    public record Result(boolean supported, String reason) {}
    private WynntilsHooks() {}

    public static Result inspect(Reader reader, String graphics, String slot,
                                 String wynntilsFont) {
        try {
            ClassNode feature = reader.read(FEATURE);
            field(feature, "mountItemStat", "L" + CONFIG + ";");
            method(feature, "<init>", "()V");
            // These names are added to the feature class by the mod, so an existing field with the
            // same name would collide.
            for (String fieldName : List.of("wyvernPotentialFontSize", "wyvernPotentialAtBottom",
                "wyvernPotentialPosition", "wyvernPotentialOverride")) {
                require(feature.fields.stream().noneMatch(
                    field -> field.name.equals(fieldName)), "native config field collides with " + fieldName);
            }
            // Same guard for the methods of the settings backend: any existing method with one of
            // these names fails the check.
            for (String methodName : List.of("fontSizePercent", "position", "overrideEnabled",
                    "potentialSelected", "setFontSizePercent", "setPosition",
                    "migrateLegacyPosition", "setOverrideEnabled", "resetDefaults")) {
                require(feature.methods.stream().noneMatch(method -> method.name.equals(methodName)),
                    "native method collides with the potential settings backend: " + methodName);
            }
            // With graphics G and slot S, this looks for (LG;LS;IIZ)V, meaning graphics, slot, two
            // ints and a boolean, returning void.
            MethodNode draw = method(feature, "drawTextOverlay",
                "(L" + graphics + ";L" + slot + ";IIZ)V");
            // Exactly one renderText call and one getTextOverlay call must exist, so each
            // injection point is unambiguous.
            call(draw, FONT, "renderText", "(L" + graphics + ";FFL" + TASK + ";)V", 1);
            call(draw, FEATURE + "$TextOverlayInfo", "getTextOverlay",
                "()L" + OVERLAY + ";", 1);
            // Every Matrix3x2f call in drawTextOverlay is checked: any translate or rotate fails
            // at once, and each scale call is counted and traced back.
            int scales = 0;
            for (AbstractInsnNode insn : draw.instructions) {
                if (insn instanceof MethodInsnNode call && call.owner.startsWith("org/joml/Matrix3x2f")) {
                    require(!call.name.startsWith("translate") && !call.name.startsWith("rotate"),
                        "item-label matrix has additional placement transforms");
                    if (call.name.equals("scale")) {
                        scales++;
                        // Each scale() call is preceded by loading the overlay, so skip that load.
                        AbstractInsnNode first = previous(call), second = previous(previous(first));
                        require(isScale(first) && isScale(second),
                            "item-label matrix no longer uses the overlay scale directly");
                    }
                }
            }
            // Zero scale calls and two or more both fail.
            require(scales == 1, "item-label matrix scale hook changed");

            // The mount overlay must keep its outer-instance field and build TextOverlay exactly
            // once through the (task, int, int, float) constructor.
            ClassNode mount = reader.read(FEATURE + "$MountItemOverlay");
            field(mount, "this$0", "L" + FEATURE + ";");
            MethodNode getter = method(mount, "getTextOverlay", "()L" + OVERLAY + ";");
            call(getter, OVERLAY, "<init>", "(L" + TASK + ";IIF)V", 1);
            ClassNode overlay = reader.read(OVERLAY);
            method(overlay, "scale", "()F");
            method(overlay, "xOffset", "()I");
            method(overlay, "yOffset", "()I");
            method(overlay, "task", "()L" + TASK + ";");

            ClassNode renderer = reader.read(FONT);
            method(renderer, "getInstance", "()L" + FONT + ";");
            method(renderer, "getFont", "()L" + wynntilsFont + ";");
            method(renderer, "renderText",
                "(L" + graphics + ";L" + STYLED + ";FFL" + COLOR + ";L"
                    + TYPES + "HorizontalAlignment;L" + TYPES + "VerticalAlignment;L"
                    + TYPES + "TextShadow;F)V");

            // These are the task, setting and colour members that PotentialTextOpacity and
            // PotentialTextBounds call directly.
            ClassNode task = reader.read(TASK);
            method(task, "getText", "()L" + STYLED + ";");
            method(task, "getSetting", "()L" + STYLE + ";");
            method(task, "<init>", "(L" + STYLED + ";L" + STYLE + ";)V");
            ClassNode setting = reader.read(STYLE);
            method(setting, "customColor", "()L" + COLOR + ";");
            method(setting, "withCustomColor", "(L" + COLOR + ";)L" + STYLE + ";");
            method(reader.read(COLOR), "asInt", "()I");
            method(reader.read(COLOR), "withAlpha", "(I)L" + COLOR + ";");
            method(setting, "shadow", "()L" + TYPES + "TextShadow;");

            // Members of the config system the native settings backend relies on, ending with the
            // POTENTIAL mount stat constant.
            method(reader.read("com/wynntils/core/persisted/config/ConfigManager"),
                "loadConfigOptions", "(ZZ)V");
            method(reader.read(CONFIG), "setValue", "(Ljava/lang/Object;)V");
            method(reader.read(CONFIG), "reset", "()V");
            method(reader.read("com/wynntils/core/persisted/config/HiddenConfig"),
                "<init>", "(Ljava/lang/Object;)V");
            field(reader.read("com/wynntils/models/mount/type/ConfigMountStat"),
                "POTENTIAL", "Lcom/wynntils/models/mount/type/ConfigMountStat;");
            return new Result(true, "verified mount layout and native config hooks");
        } catch (Exception | LinkageError e) {
            return new Result(false, e.getMessage() == null
                ? e.getClass().getSimpleName() : e.getMessage());
        }
    }

    /**
     * Skips pseudo-instructions such as labels, line numbers and frames, whose opcode is -1. A
     * null input returns null, so chained calls near the start of a method give null, and isScale
     * then rejects it.
     */
    private static AbstractInsnNode previous(AbstractInsnNode instruction) {
        if (instruction == null) return null;
        instruction = instruction.getPrevious();
        while (instruction != null && instruction.getOpcode() < 0) instruction = instruction.getPrevious();
        return instruction;
    }

    private static boolean isScale(AbstractInsnNode instruction) {
        return instruction instanceof MethodInsnNode call
            && call.owner.equals(OVERLAY) && call.name.equals("scale")
            && call.desc.equals("()F");
    }

    /**
     * Both the name and the descriptor must match; a field whose type changed fails just as a
     * removed one does.
     */
    private static void field(ClassNode node, String name, String descriptor) {
        require(node.fields.stream().anyMatch(field -> field.name.equals(name) && field.desc.equals(descriptor)),
            node.name + "." + name + " field changed");
    }

    /**
     * Returns the first method with this exact name and descriptor, and throws if there is none.
     */
    private static MethodNode method(ClassNode node, String name, String descriptor) {
        return node.methods.stream().filter(method -> method.name.equals(name) && method.desc.equals(descriptor))
            .findFirst().orElseThrow(() -> new IllegalStateException(
                node.name + "." + name + " signature changed"));
    }

    /**
     * The match must be exact: fewer or more matching calls than count both fail.
     */
    private static void call(MethodNode node, String owner, String name,
                             String descriptor, int count) {
        int found = 0;
        for (AbstractInsnNode insn : node.instructions) {
            if (insn instanceof MethodInsnNode call && call.owner.equals(owner)
                    && call.name.equals(name) && call.desc.equals(descriptor)) found++;
        }
        require(found == count, node.name + ": " + owner + "." + name + " injection point changed");
    }

    private static void require(boolean condition, String reason) {
        if (!condition) throw new IllegalStateException(reason);
    }
}
