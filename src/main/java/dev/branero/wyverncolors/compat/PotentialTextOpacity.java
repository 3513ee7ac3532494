/*
 * Returns a task whose custom colour alpha is scaled by PotentialOpacity. At a clamped 100 percent
 * the same task object is returned, with no copy made.
 */
package dev.branero.wyverncolors.compat;

import com.wynntils.utils.colors.CustomColor;
import com.wynntils.utils.render.TextRenderSetting;
import com.wynntils.utils.render.TextRenderTask;

import dev.branero.wyverncolors.config.PotentialOpacity;

/** Applies opacity to the text colour's alpha only. */
public final class PotentialTextOpacity {
    private PotentialTextOpacity() {}

    public static TextRenderTask apply(TextRenderTask task, int opacityPercent) {
        if (PotentialOpacity.clamp(opacityPercent) == 100) return task;
        TextRenderSetting setting = task.getSetting();
        CustomColor color = setting.customColor();
        int argb = PotentialOpacity.apply(color.asInt(), opacityPercent);
        // Only the top byte of the computed ARGB is kept, so the original RGB channels pass
        // through withAlpha unchanged.
        int alpha = argb >>> 24;
        return new TextRenderTask(task.getText(), setting.withCustomColor(color.withAlpha(alpha)));
    }
}
