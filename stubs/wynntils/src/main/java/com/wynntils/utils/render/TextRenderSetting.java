// Stand-in for Wynntils' TextRenderSetting: how a text is drawn (colour, alignment, shadow).
package com.wynntils.utils.render;

import com.wynntils.utils.colors.CustomColor;
import com.wynntils.utils.render.type.HorizontalAlignment;
import com.wynntils.utils.render.type.TextShadow;
import com.wynntils.utils.render.type.VerticalAlignment;

/**
 * Holds four settings; Wynntils' record also carries a maximum text width.
 */
public record TextRenderSetting(
        CustomColor customColor,
        HorizontalAlignment horizontalAlignment,
        VerticalAlignment verticalAlignment,
        TextShadow shadow) {
    public TextRenderSetting withCustomColor(CustomColor color) {
        return new TextRenderSetting(color, horizontalAlignment, verticalAlignment, shadow);
    }
}
