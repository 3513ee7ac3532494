/*
 * Each time Wynntils builds a mount item text overlay, this decides whether the potential label
 * gets a custom layout. It rewrites the TextOverlay constructor arguments and stores the layout
 * and potential flag on the text task, where ItemTextOverlaySettingsMixin reads them back at draw
 * time.
 */
package dev.branero.wyverncolors.mixin.wynntils;

import com.wynntils.features.inventory.ItemTextOverlayFeature;
import com.wynntils.utils.render.FontRenderer;
import com.wynntils.utils.render.TextRenderTask;

import dev.branero.wyverncolors.RenderDiagnostics;
import dev.branero.wyverncolors.compat.PotentialLabelTask;
import dev.branero.wyverncolors.compat.PotentialTextBounds;
import dev.branero.wyverncolors.config.MountLabelLayout;
import dev.branero.wyverncolors.config.PotentialSettings;
import dev.branero.wyverncolors.config.TextInkBounds;

import net.minecraft.client.gui.Font;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(targets = "com/wynntils/features/inventory/ItemTextOverlayFeature$MountItemOverlay", remap = false)
public abstract class MountPotentialOverlayMixin {
    /**
     * This is the enclosing feature instance; ItemTextOverlaySettingsMixin makes it implement
     * PotentialSettings.Backend, so the cast below holds.
     */
    @Shadow @Final private ItemTextOverlayFeature this$0;

    @ModifyArgs(method = "getTextOverlay", at = @At(value = "INVOKE", target = "Lcom/wynntils/features/inventory/ItemTextOverlayFeature$TextOverlay;<init>(Lcom/wynntils/utils/render/TextRenderTask;IIF)V"))
    private void wyverncolors$layoutPotential(Args args) {
        TextRenderTask task = args.get(0);
        PotentialLabelTask marker = (PotentialLabelTask) task;
        // The layout is cleared first so that one stored by an earlier call never survives an
        // early return below.
        marker.wyverncolors$setLayout(null);
        PotentialSettings.Backend settings = (PotentialSettings.Backend) this$0;
        // The flag is set before the override check, so it stays true when the override is off and
        // opacity still applies at draw time.
        marker.wyverncolors$setPotential(settings.potentialSelected());
        if (!settings.overrideEnabled() || !settings.potentialSelected()) {
            return;
        }

        Font font = FontRenderer.getInstance().getFont();
        TextInkBounds bounds = PotentialTextBounds.measure(font, task);
        // Without measurable ink bounds, the native arguments are kept.
        if (bounds == null) {
            return;
        }
        MountLabelLayout layout = MountLabelLayout.potential(
                bounds,
                task.getText().getComponent().getString(),
                settings.fontSizePercent(),
                settings.position());
        marker.wyverncolors$setLayout(layout);
        // Both int arguments become 0 and the float becomes the layout scale; the draw wrapper
        // then places the label from the slot coordinates plus the layout offset.
        args.set(1, 0);
        args.set(2, 0);
        args.set(3, layout.scale());
        RenderDiagnostics.potentialLayoutSelected(
                settings.fontSizePercent(), settings.position(), layout);
    }
}
