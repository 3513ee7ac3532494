/*
 * Replaces wyvern item icons with tinted custom models during item model updates, falling back to
 * the original icon whenever something is missing or fails. renderRoot wraps the native update in
 * a per-thread Frame; when that update reaches a wyvern selector, renderSelected matches it to the
 * frame and calls render, which resolves the appearance, picks the flute or saddle asset, checks
 * the model tree and required resources, builds a tinted copy and draws it through
 * RenderIsolation. A RestartOriginal escaping the native update makes renderRoot rerun the
 * original path with recovering set, so renderSelected then draws vanilla. After the update,
 * stacks that never reached a selector are inspected so an appearance on an unrecognised model can
 * be reported.
 */
package dev.branero.wyverncolors;

import dev.branero.wyverncolors.config.WyvernSettings;
import dev.branero.wyverncolors.mixin.CompositeItemModelAccessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.client.renderer.item.CompositeModel;
import net.minecraft.client.renderer.item.EmptyModel;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.item.MissingItemModel;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class GuiColorRenderer {

    /**
     * Shares the signature of ColorFallbackWarnings.report, so that method can be passed as a
     * method reference.
     */
    @FunctionalInterface
    public interface Reporter {
        void report(String kind, String detailIdentity, String message, RuntimeException throwable);
    }

    /**
     * Per appearance and asset pair, so RenderIsolation tracks each combination separately.
     */
    private record Key(Appearance appearance, Identifier asset) {}

    /**
     * Cached missingResource outcome for one asset; generation is the model instance checked
     * against and missing is null when every required resource was found.
     */
    private record CheckedAssets(ItemModel generation, String missing) {}

    private static final RenderIsolation<Key> ISOLATION = new RenderIsolation<>();
    private static final Map<Identifier, CheckedAssets> CHECKED = new HashMap<>();
    private static final Identifier WHITE = id("textures/item/white.png");
    private static final Identifier SPARKLES = id("models/item/sparkles.json");

    /**
     * Innermost frame for this thread; renderRoot saves and restores the previous one so nested
     * calls unwind correctly.
     */
    private static final ThreadLocal<Frame> ACTIVE = new ThreadLocal<>();

    private static final class Frame {
        final ItemStackRenderState state;
        final ItemStack stack;
        final Function<Identifier, ItemModel> models;
        final Predicate<Identifier> resources;
        final Reporter reporter;
        /**
         * Set once renderSelected reaches a selector for this frame, which lets renderRoot skip
         * the unrecognised-stack inspection.
         */
        boolean recognized;
        /**
         * True while recoverOriginal runs, making renderSelected draw vanilla and recovering()
         * return true.
         */
        boolean recovering;

        Frame(ItemStackRenderState state, ItemStack stack,
              Function<Identifier, ItemModel> models,
              Predicate<Identifier> resources, Reporter reporter) {
            this.state = state;
            this.stack = stack;
            this.models = models;
            this.resources = resources;
            this.reporter = reporter;
        }
    }

    private GuiColorRenderer() {}

    /**
     * Pure control-flow signal: suppression and stack trace are disabled, so creating and throwing
     * it stays cheap.
     */
    private static final class RestartOriginal extends RuntimeException {
        RestartOriginal() {
            super(null, null, false, false);
        }
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("wyverncolors", path);
    }

    public static boolean recovering() {
        Frame frame = ACTIVE.get();
        return frame != null && frame.recovering;
    }

    public static void renderRoot(ItemStackRenderState state, ItemStack stack,
                                  Function<Identifier, ItemModel> models,
                                  Predicate<Identifier> resources,
                                  Runnable nativeUpdate, Runnable recoverOriginal,
                                  Reporter reporter) {
        // Convenience overload that always inspects stacks no selector recognised.
        renderRoot(state, stack, models, resources, nativeUpdate, recoverOriginal, reporter, true);
    }

    public static void renderRoot(ItemStackRenderState state, ItemStack stack,
                                  Function<Identifier, ItemModel> models,
                                  Predicate<Identifier> resources,
                                  Runnable nativeUpdate, Runnable recoverOriginal,
                                  Reporter reporter, boolean reportUnrecognized) {
        // Remembering the outer frame allows renderRoot to be re-entered on the same thread.
        Frame previous = ACTIVE.get();
        Frame frame = new Frame(state, stack, models, resources, reporter);
        ACTIVE.set(frame);
        try {
            try {
                // Only RestartOriginal triggers recovery; any other exception propagates, with the
                // frame still restored by the finally block.
                nativeUpdate.run();
            } catch (RestartOriginal ignored) {
                frame.recovering = true;
                recoverOriginal.run();
            }

            // inspect with Role.NONE returns UNSUPPORTED_MODEL only when the lore holds a
            // parseable appearance and a "Potential" line, which reportUnsupportedModel then
            // reports.
            if (!frame.recognized && reportUnrecognized) {
                try {
                    MountAppearanceResolver.Resolution result =
                            MountAppearanceResolver.inspect(stack, WyvernItemModels.Role.NONE);
                    reportUnsupportedModel(stack, result, reporter);
                } catch (RuntimeException throwable) {
                    reporter.report("item-data", "inspection",
                            "Could not read an item's appearance data", throwable);
                }
            }
        } finally {
            // The outermost call removes the entry instead of storing null, leaving the
            // thread-local empty.
            if (previous == null) ACTIVE.remove();
            else ACTIVE.set(previous);
        }
    }

    public static void renderSelected(WyvernItemModels.Role role, ItemStackRenderState state,
                                      ItemStack stack, ItemModel vanilla,
                                      BiConsumer<ItemModel, ItemStack> update) {
        Frame frame = ACTIVE.get();
        // The identity checks bind the selector to the innermost frame's state and stack; any
        // other call, or a recovery pass, draws vanilla directly.
        if (frame != null && !frame.recovering && frame.state == state && frame.stack == stack) {
            frame.recognized = true;
            render(stack, role, vanilla, frame.models, frame.resources, update,
                    () -> {
                        throw new RestartOriginal();
                    }, frame.reporter);
            return;
        }

        update.accept(vanilla, stack);
    }

    private static void reportUnsupportedModel(ItemStack stack, MountAppearanceResolver.Resolution result,
                                               Reporter reporter) {
        if (result.status() != MountAppearanceResolver.Status.UNSUPPORTED_MODEL) return;
        // Warnings are limited per pair of item model component and first custom-model float.
        String identity = String.valueOf(stack.get(DataComponents.ITEM_MODEL)) + '|' + result.model();
        reporter.report("unsupported-model", identity,
                "Wyvern appearance " + result.appearance().orElseThrow().key()
                        + " did not select a recognized wyvern model in the active pack"
                        + " (item model " + stack.get(DataComponents.ITEM_MODEL)
                        + ", first custom-model float " + result.model() + ')',
                null);
    }

    public static void render(ItemStack stack, WyvernItemModels.Role role, ItemModel vanilla,
                              Function<Identifier, ItemModel> models,
                              Predicate<Identifier> resourcePresent,
                              BiConsumer<ItemModel, ItemStack> original,
                              Runnable recoverOriginal,
                              Reporter reporter) {
        Runnable normal = () -> original.accept(vanilla, stack);
        MountAppearanceResolver.Resolution resolution;
        try {
            resolution = MountAppearanceResolver.inspect(stack, role);
        } catch (RuntimeException throwable) {
            reporter.report("item-data", "inspection", "Could not read an item's appearance data", throwable);
            normal.run();
            return;
        }
        // Every non-supported status draws vanilla; UNRELATED does so without any report.
        if (resolution.status() != MountAppearanceResolver.Status.SUPPORTED) {
            if (resolution.status() == MountAppearanceResolver.Status.UNSUPPORTED_MODEL) {
                reportUnsupportedModel(stack, resolution, reporter);
            } else if (resolution.status() == MountAppearanceResolver.Status.UNSUPPORTED_APPEARANCE) {
                reporter.report("appearance", resolution.model() + "|" + resolution.appearanceHint(),
                        "Model " + resolution.model() + " has missing, unknown, or conflicting appearance lore"
                                + (resolution.appearanceHint().isEmpty() ? "" : ": " + resolution.appearanceHint()),
                        null);
            }
            normal.run();
            return;
        }

        Appearance appearance = resolution.appearance().orElseThrow();
        boolean flute = role == WyvernItemModels.Role.FLUTE;
        // Flutes never swap; a swapped Mystic saddle resolves to the asset
        // wyverncolors:saddle_mystic_swapped.
        boolean swapped = !flute && WyvernSettings.current().swapColors();
        String path = flute
                ? "flute"
                : "saddle" + (appearance.isMystic() ? "_mystic" : "")
                        + (swapped ? "_swapped" : "");
        Identifier asset = id(path);

        ItemModel colored;
        String unavailable;
        ItemStack renderCopy;
        try {
            colored = models.apply(asset);
            // Resources are checked only once the whole model tree is present.
            if (missingModel(colored, 0)) {
                unavailable = "Custom icon " + asset + " or one of its layers is missing or empty";
            } else {
                String missing = missingResource(asset, colored, flute, swapped, appearance.isMystic(), resourcePresent);
                unavailable = missing == null ? null : "Custom icon " + asset + " is missing required resource " + missing;
            }
            // The tinted copy is built only when every asset check passed.
            renderCopy = unavailable == null
                    ? MountAppearanceResolver.renderCopy(stack, appearance, role, swapped)
                    : null;
        } catch (RuntimeException throwable) {
            reporter.report("item-data", asset + "|" + appearance.key(),
                    "Could not prepare " + appearance.key() + " for custom icon " + asset, throwable);
            normal.run();
            return;
        }
        if (unavailable != null) {
            reporter.report("model-assets", asset.toString(), unavailable, null);
            normal.run();
            return;
        }

        RenderDiagnostics.modelSelected(appearance, asset, vanilla, colored);

        ISOLATION.render(new Key(appearance, asset), colored, () -> original.accept(colored, renderCopy), normal,
                recoverOriginal, throwable -> reporter.report("render", asset + "|" + appearance.key(),
                        "Could not render " + appearance.key() + " using " + asset, throwable));
    }

    /**
     * Null, missing and empty models count as missing, as does any nesting deeper than 8, which
     * bounds recursion; a composite whose children cannot be read through the accessor, or with no
     * children, also counts as missing. Example: a composite of a normal model and an EmptyModel
     * returns true.
     */
    private static boolean missingModel(ItemModel model, int wrapperDepth) {
        if (model == null || model instanceof MissingItemModel || model instanceof EmptyModel
                || wrapperDepth > 8) {
            return true;
        }
        if (!(model instanceof CompositeModel)) return false;
        if (!(model instanceof CompositeItemModelAccessor composite)) return true;
        List<ItemModel> children = composite.wyverncolors$getModels();
        return children.isEmpty()
                || children.stream().anyMatch(child -> missingModel(child, wrapperDepth + 1));
    }

    private static String missingResource(Identifier asset, ItemModel generation, boolean flute,
                                          boolean swapped, boolean mystic,
                                          Predicate<Identifier> present) {
        // A hit counts only for the same model instance, so a model re-baked after a reload is
        // checked again.
        CheckedAssets previous = CHECKED.get(asset);
        if (previous != null && previous.generation() == generation) return previous.missing();

        // Mystic saddles reuse the plain saddle geometry; they only add the sparkles model.
        String geometry = flute ? "flute" : (swapped ? "saddle_swapped" : "saddle");
        String missing = null;
        // Checked in order, reporting the first absent one; for wyverncolors:saddle_mystic that is
        // items/saddle_mystic.json, models/item/saddle.json, then the white texture.
        for (Identifier required : List.of(
                id("items/" + asset.getPath() + ".json"),
                id("models/item/" + geometry + ".json"),
                WHITE)) {
            if (!present.test(required)) {
                missing = required.toString();
                break;
            }
        }
        if (missing == null && !flute && mystic && !present.test(SPARKLES)) {
            missing = SPARKLES.toString();
        }

        // Passing results are cached as null too, so a healthy asset is not retested on each
        // render.
        CHECKED.put(asset, new CheckedAssets(generation, missing));
        return missing;
    }

    /**
     * Clears the asset checks, the isolation state and the resolver's lore cache together.
     */
    public static void resourcesReloaded() {
        CHECKED.clear();
        ISOLATION.clear();
        MountAppearanceResolver.resourcesReloaded();
    }

    static void resetForTests() {
        resourcesReloaded();
    }
}
