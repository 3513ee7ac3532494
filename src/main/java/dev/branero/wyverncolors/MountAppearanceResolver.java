/*
 * Decides whether a stack is a wyvern item with a readable appearance and builds tinted copies for
 * rendering. inspect parses the lore once per stack, caching the appearance, whether any line
 * mentions "Potential" and a hint of appearance-shaped lines, and re-parses when the lore or
 * custom-model-data instance changes. The caller's role then sets the status: a selected role
 * gives SUPPORTED or UNSUPPORTED_APPEARANCE, NONE gives UNSUPPORTED_MODEL or UNRELATED. renderCopy
 * replaces a copy's custom-model-data colours with the appearance's tints.
 */
package dev.branero.wyverncolors;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemLore;

public final class MountAppearanceResolver {

    public enum Status {
        SUPPORTED, UNRELATED, UNSUPPORTED_MODEL, UNSUPPORTED_APPEARANCE
    }

    /**
     * model is the first custom-model float, or null without custom model data; appearanceHint is
     * non-empty only for UNSUPPORTED_APPEARANCE.
     */
    public record Resolution(Status status, Float model, Optional<Appearance> appearance,
                             String appearanceHint) {}

    /**
     * Weak keys let an entry go once its stack is unreachable; resource reloads clear it entirely.
     */
    private static final Map<ItemStack, Cached> CACHE = new WeakHashMap<>();
    /**
     * Same shape as the parser's pattern but with any letters, so an unknown pair such as "Crimson
     * - Ash" still becomes a hint.
     */
    private static final Pattern APPEARANCE_LINE = Pattern.compile("^[\\p{L}]+ *[-\\u2010\\u2011\\u2012\\u2013\\u2014] *[\\p{L}]+$");

    private record Cached(ItemLore lore, CustomModelData data, Optional<Appearance> appearance,
                          boolean mountLore, String hint) {}

    private MountAppearanceResolver() {}

    public static Optional<Appearance> resolve(ItemStack stack, WyvernItemModels.Role role) {
        Resolution result = inspect(stack, role);
        return result.status() == Status.SUPPORTED ? result.appearance() : Optional.empty();
    }

    public static Resolution inspect(ItemStack stack, WyvernItemModels.Role role) {
        CustomModelData modelData = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        ItemLore lore = stack.get(DataComponents.LORE);
        Cached cached = CACHE.get(stack);
        // Reference comparisons: a component replaced by a new instance forces a re-parse even
        // when its content is unchanged.
        if (cached == null || cached.lore() != lore || cached.data() != modelData) {
            List<String> lines = lore == null
                    ? List.of() : lore.lines().stream().map(Component::getString).toList();
            Optional<Appearance> appearance = AppearanceParser.parse(lines);
            // The first lore line is skipped here as in the parser.
            boolean mountLore = lines.stream().skip(1).anyMatch(line -> line.contains("Potential"));
            // Up to three normalised lines of at most 96 characters each, joined with ", ".
            String hint = appearance.isPresent() ? "" : lines.stream()
                    .skip(1)
                    .map(AppearanceParser::normalize)
                    .filter(line -> line.length() <= 96 && APPEARANCE_LINE.matcher(line).matches())
                    .limit(3)
                    .collect(Collectors.joining(", "));
            cached = new Cached(lore, modelData, appearance, mountLore, hint);
            CACHE.put(stack, cached);
        }

        Status status = role != WyvernItemModels.Role.NONE
                ? (cached.appearance().isPresent() ? Status.SUPPORTED : Status.UNSUPPORTED_APPEARANCE)
                : (cached.appearance().isPresent() && cached.mountLore()
                        ? Status.UNSUPPORTED_MODEL : Status.UNRELATED);
        Float model = modelData == null ? null : modelData.getFloat(0);
        return new Resolution(status, model, cached.appearance(),
                status == Status.UNSUPPORTED_APPEARANCE ? cached.hint() : "");
    }

    public static ItemStack renderCopy(ItemStack original, Appearance appearance,
                                       WyvernItemModels.Role role, boolean swapColors) {
        ItemStack copy = original.copy();
        CustomModelData old = original.get(DataComponents.CUSTOM_MODEL_DATA);
        // Floats, flags and strings are kept; only the colour list is replaced, and flutes ignore
        // swapColors.
        copy.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(
                old == null ? List.of() : old.floats(),
                old == null ? List.of() : old.flags(),
                old == null ? List.of() : old.strings(),
                role == WyvernItemModels.Role.FLUTE
                        ? appearance.fluteTints() : appearance.modelTints(swapColors)));
        return copy;
    }

    public static void resourcesReloaded() {
        CACHE.clear();
    }
}
