/*
 * Declares getter and setter pairs that let a task carry a MountLabelLayout and a potential flag.
 */
package dev.branero.wyverncolors.compat;

import dev.branero.wyverncolors.config.MountLabelLayout;

public interface PotentialLabelTask {
    MountLabelLayout wyverncolors$getLayout();

    void wyverncolors$setLayout(MountLabelLayout layout);

    boolean wyverncolors$isPotential();

    void wyverncolors$setPotential(boolean potential);
}
