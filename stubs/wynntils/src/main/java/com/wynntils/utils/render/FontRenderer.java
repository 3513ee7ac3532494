// Stand-in for Wynntils' FontRenderer: draws text through GuiGraphics with Minecraft's font.
package com.wynntils.utils.render;

import com.wynntils.core.text.StyledText;
import com.wynntils.utils.colors.CustomColor;
import com.wynntils.utils.render.type.HorizontalAlignment;
import com.wynntils.utils.render.type.TextShadow;
import com.wynntils.utils.render.type.VerticalAlignment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;

public final class FontRenderer {
    private static final FontRenderer INSTANCE = new FontRenderer();

    private FontRenderer() {}

    public static FontRenderer getInstance() {
        return INSTANCE;
    }

    /** Read each time, since the game may replace its font. */
    public Font getFont() {
        return Minecraft.getInstance().font;
    }

    /** Draws the task's text with its setting, unscaled, at (x, y) in the current pose. */
    public void renderText(GuiGraphics graphics, float x, float y, TextRenderTask task) {
        TextRenderSetting setting = task.getSetting();
        renderText(graphics, task.getText(), x, y, setting.customColor(), setting.horizontalAlignment(),
                setting.verticalAlignment(), setting.shadow(), 1.0f);
    }

    /**
     * Draws text with its alignment point at (x, y), scaled by textScale around that point. The
     * stand-in draws OUTLINE like NONE: only NORMAL adds Minecraft's drop shadow.
     */
    public void renderText(GuiGraphics graphics, StyledText text, float x, float y, CustomColor color,
                           HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment,
                           TextShadow shadow, float textScale) {
        Font font = getFont();
        Component component = text.getComponent();
        float offsetX = switch (horizontalAlignment) {
            case LEFT -> 0.0f;
            case CENTER -> -font.width(component) / 2.0f;
            case RIGHT -> -font.width(component);
        };
        float offsetY = switch (verticalAlignment) {
            case TOP -> 0.0f;
            case MIDDLE -> -font.lineHeight / 2.0f;
            case BOTTOM -> -font.lineHeight;
        };
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(textScale, textScale);
        pose.translate(offsetX, offsetY);
        graphics.drawString(font, component, 0, 0, color.asInt(), shadow == TextShadow.NORMAL);
        pose.popMatrix();
    }
}
