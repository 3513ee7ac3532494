/*
 * Adds four potential-label settings to Wynntils' item text overlay feature and registers the
 * feature as the PotentialSettings backend. The constructor hook creates the configs and binds the
 * backend, and the getters and setters serve the rest of the mod. migrateLegacyPosition runs after
 * config load and turns the old bottom toggle into a position. The drawTextOverlay wrapper reads
 * the layout and potential flag that MountPotentialOverlayMixin stored on each text task.
 */
package dev.branero.wyverncolors.mixin.wynntils;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wynntils.core.persisted.Persisted;
import com.wynntils.core.persisted.config.Config;
import com.wynntils.core.persisted.config.HiddenConfig;
import com.wynntils.features.inventory.ItemTextOverlayFeature;
import com.wynntils.models.mount.type.ConfigMountStat;
import com.wynntils.utils.render.FontRenderer;
import com.wynntils.utils.render.TextRenderTask;
import com.wynntils.utils.render.type.HorizontalAlignment;
import com.wynntils.utils.render.type.VerticalAlignment;

import dev.branero.wyverncolors.compat.FontSizeConfig;
import dev.branero.wyverncolors.compat.PotentialLabelTask;
import dev.branero.wyverncolors.compat.PotentialTextOpacity;
import dev.branero.wyverncolors.config.MountLabelLayout;
import dev.branero.wyverncolors.config.PotentialPosition;
import dev.branero.wyverncolors.config.PotentialSettings;
import dev.branero.wyverncolors.config.WyvernSettings;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Desc;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Persists the potential-label settings on Wynntils' item overlay config. */
@Mixin(value = ItemTextOverlayFeature.class, remap = false)
public abstract class ItemTextOverlaySettingsMixin implements PotentialSettings.Backend {
    /**
     * This is Wynntils' own choice of which mount stat the overlay shows; potentialSelected
     * compares it with POTENTIAL.
     */
    @Shadow @Final private Config<ConfigMountStat> mountItemStat;

    /**
     * All four added fields stay null until the constructor hook assigns them, so no getter or
     * setter may run before construction ends.
     */
    @Unique
    @Persisted(i18nKey = "config.wyverncolors.potentialFontSize")
    private Config<Integer> wyvernPotentialFontSize;

    /**
     * This legacy toggle is kept only to import older configs; it defaults to true, and the
     * migration maps false to a TOP position.
     */
    @Unique
    @Persisted(i18nKey = "config.wyverncolors.potentialAtBottom")
    private Config<Boolean> wyvernPotentialAtBottom;

    @Unique
    @Persisted(i18nKey = "config.wyverncolors.potentialPosition")
    private Config<PotentialPosition> wyvernPotentialPosition;

    @Unique
    @Persisted(i18nKey = "config.wyverncolors.potentialOverride")
    private Config<Boolean> wyvernPotentialOverride;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void wyverncolors$shareSettings(CallbackInfo ci) {
        wyvernPotentialFontSize = new FontSizeConfig();
        wyvernPotentialAtBottom = new HiddenConfig<>(true);
        wyvernPotentialPosition = new Config<>(PotentialSettings.DEFAULT_POSITION);
        wyvernPotentialOverride = new Config<>(true);
        // Binding comes last, so the backend is published only after every config field is set.
        PotentialSettings.bind(this);
    }

    @Override
    @Unique
    public int fontSizePercent() {
        // The size is clamped on read and the stored value is left alone, so an out-of-range saved
        // size still yields a usable percent.
        return PotentialSettings.clampSize(wyvernPotentialFontSize.get());
    }

    @Override
    @Unique
    public PotentialPosition position() {
        return wyvernPotentialPosition.get();
    }

    @Override
    @Unique
    public boolean overrideEnabled() {
        return wyvernPotentialOverride.get();
    }

    @Override
    @Unique
    public boolean potentialSelected() {
        return mountItemStat.get() == ConfigMountStat.POTENTIAL;
    }

    @Override
    @Unique
    public void setFontSizePercent(int value) {
        wyvernPotentialFontSize.setValue(value);
        wyvernPotentialFontSize.touched();
    }

    @Override
    @Unique
    public void setPosition(PotentialPosition value) {
        wyvernPotentialPosition.setValue(value);
        wyvernPotentialPosition.touched();
    }

    @Override
    @Unique
    public void migrateLegacyPosition() {
        // import of the legacy bottom toggle
        if (!wyvernPotentialPosition.userEdited() && !wyvernPotentialAtBottom.get()) {
            // When the legacy toggle is false and the position is unedited, the position becomes
            // TOP. An edited position keeps the user's choice, and a legacy value of true changes
            // nothing.
            wyvernPotentialPosition.setValue(PotentialPosition.TOP);
        }
        // clear the legacy toggle so the import does not run again
        if (!wyvernPotentialAtBottom.get()) {
            // Resetting restores the default of true, so the check fails on every later run; this
            // clearing happens even when the position was user-edited.
            wyvernPotentialAtBottom.reset();
            wyvernPotentialPosition.touched();
        }
    }

    @Override
    @Unique
    public void setOverrideEnabled(boolean value) {
        wyvernPotentialOverride.setValue(value);
        wyvernPotentialOverride.touched();
    }

    @Override
    @Unique
    public void resetDefaults() {
        wyvernPotentialFontSize.reset();
        wyvernPotentialAtBottom.reset();
        wyvernPotentialPosition.reset();
        wyvernPotentialOverride.reset();
        // After the reset, only the override config is touched; the other three configs are reset
        // without a touch.
        wyvernPotentialOverride.touched();
    }

    @WrapOperation(
            method = "drawTextOverlay",
            at =
                    @At(
                            value = "INVOKE",
                            desc =
                                    @Desc(
                                            owner = FontRenderer.class,
                                            value = "renderText",
                                            args = {GuiGraphics.class, float.class, float.class, TextRenderTask.class})))
    private void wyverncolors$anchorPotential(
            FontRenderer renderer,
            GuiGraphics context,
            float nativeX,
            float nativeY,
            TextRenderTask task,
            Operation<Void> original,
            @Local(argsOnly = true, ordinal = 0) int slotX,
            @Local(argsOnly = true, ordinal = 1) int slotY) {
        // The cast holds for any task because PotentialLabelTaskMixin adds PotentialLabelTask to
        // TextRenderTask itself.
        PotentialLabelTask marker = (PotentialLabelTask) task;
        MountLabelLayout layout = marker.wyverncolors$getLayout();
        // The potential flag is set for potential labels even when the override is off, so opacity
        // applies with or without a custom layout.
        if (marker.wyverncolors$isPotential()) {
            // opacity is read on every draw
            int opacity = WyvernSettings.current().potentialOpacityPercent();
            // At 0 percent the label is not drawn at all.
            if (opacity == 0) {
                return;
            }
            // From here on, the replaced task supplies the text, color and shadow for both draw
            // paths.
            task = PotentialTextOpacity.apply(task, opacity);
        }
        // Without a layout, the label keeps Wynntils' native position.
        if (layout == null) {
            original.call(renderer, context, nativeX, nativeY, task);
            return;
        }
        // Each coordinate is the slot position plus the layout offset, divided by layout.scale(),
        // the same scale MountPotentialOverlayMixin passed to the overlay. For example, slotX 100,
        // layout.x() 2 and scale 0.5 give an x of 204.
        renderer.renderText(
                context,
                task.getText(),
                (slotX + layout.x()) / layout.scale(),
                (slotY + layout.y()) / layout.scale(),
                task.getSetting().customColor(),
                HorizontalAlignment.LEFT,
                VerticalAlignment.TOP,
                task.getSetting().shadow(),
                1.0f);
    }
}
