/*
 * Adds two fields, with getters and setters, to every Wynntils text render task, so a layout and
 * potential flag set while the overlay is built can be read when it is drawn.
 */
package dev.branero.wyverncolors.mixin.wynntils;

import com.wynntils.utils.render.TextRenderTask;

import dev.branero.wyverncolors.compat.PotentialLabelTask;
import dev.branero.wyverncolors.config.MountLabelLayout;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Stores a mount potential text task's layout and potential flag on the
 * Wynntils text task itself.
 */
@Mixin(value = TextRenderTask.class, remap = false)
public abstract class PotentialLabelTaskMixin implements PotentialLabelTask {
    /**
     * This stays null until MountPotentialOverlayMixin assigns a layout; null means the label
     * draws at its native position.
     */
    @Unique
    private MountLabelLayout wyverncolors$layout;

    /**
     * This is false by default, so tasks the mount overlay never touches are not treated as
     * potential labels.
     */
    @Unique
    private boolean wyverncolors$potential;

    @Override
    @Unique
    public MountLabelLayout wyverncolors$getLayout() {
        return wyverncolors$layout;
    }

    @Override
    @Unique
    public void wyverncolors$setLayout(MountLabelLayout layout) {
        wyverncolors$layout = layout;
    }

    @Override
    @Unique
    public boolean wyverncolors$isPotential() {
        return wyverncolors$potential;
    }

    @Override
    @Unique
    public void wyverncolors$setPotential(boolean value) {
        wyverncolors$potential = value;
    }
}
