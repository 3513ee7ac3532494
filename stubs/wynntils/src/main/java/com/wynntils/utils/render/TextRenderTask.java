// Stand-in for Wynntils' TextRenderTask: a text and the setting to draw it with.
package com.wynntils.utils.render;

import com.wynntils.core.text.StyledText;

// A plain class rather than a record, so mixins can add fields to it.
public class TextRenderTask {
    private final StyledText text;
    private final TextRenderSetting setting;

    public TextRenderTask(StyledText text, TextRenderSetting setting) {
        this.text = text;
        this.setting = setting;
    }

    public StyledText getText() {
        return text;
    }

    public TextRenderSetting getSetting() {
        return setting;
    }
}
