/*
 * Computes the tight ink rectangle of a Wynntils text task. It lays the text out at the origin
 * with Minecraft's Font and folds every glyph quad and effect rectangle the font emits into one
 * min/max box. Glyph quads are shrunk by any insets recorded in GlyphInkRegistry. An empty box
 * gives null, and OUTLINE shadow widens the result through outlined().
 */
package dev.branero.wyverncolors.compat;

import com.wynntils.utils.render.TextRenderTask;
import com.wynntils.utils.render.type.TextShadow;

import dev.branero.wyverncolors.config.TextInkBounds;
import dev.branero.wyverncolors.mixin.wynntils.BakedGlyphRectAccessor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.TextRenderable;
import net.minecraft.util.FormattedCharSequence;

/** Measures the font's emitted quads, not the string advance. */
public final class PotentialTextBounds {
    private PotentialTextBounds() {}

    public static TextInkBounds measure(Font font, TextRenderTask task) {
        Collector collector = new Collector();
        TextShadow shadow = task.getSetting().shadow();
        FormattedCharSequence sequence = task.getText().getComponent().getVisualOrderText();
        // Layout starts at (0,0), so the bounds are relative to the text origin. The shadow flag
        // is true only for NORMAL shadow, so only that shadow's quads are collected.
        font.prepareText(sequence, 0.0f, 0.0f, -1, shadow == TextShadow.NORMAL, false, 0).visit(collector);
        // If nothing was visited, the infinity sentinels leave min above max; a box with zero
        // width or zero height is rejected the same way.
        if (collector.minX >= collector.maxX || collector.minY >= collector.maxY) return null;
        TextInkBounds bounds = new TextInkBounds(
            collector.minX, collector.minY, collector.maxX, collector.maxY);
        // Outline quads are never requested from prepareText, so the outline is added afterwards
        // by widening the measured box.
        return shadow == TextShadow.OUTLINE ? bounds.outlined() : bounds;
    }

    private static final class Collector implements Font.GlyphVisitor {
        /**
         * The edges start at opposite infinities, so the first include sets all four of them.
         */
        private float minX = Float.POSITIVE_INFINITY;
        private float minY = Float.POSITIVE_INFINITY;
        private float maxX = Float.NEGATIVE_INFINITY;
        private float maxY = Float.NEGATIVE_INFINITY;

        @Override
        public void acceptGlyph(TextRenderable.Styled glyph) {
            // Insets apply only when the glyph exposes its baked glyph through the accessor and is
            // not italic. For example, a quad spanning x 0 to 6 with a left inset of 1 and a right
            // inset of 0.5 counts as x 1 to 5.5.
            GlyphInkInsets insets = glyph instanceof BakedGlyphRectAccessor accessor && !glyph.style().isItalic()
                ? GlyphInkRegistry.get(accessor.wyverncolors$getGlyph()) : null;
            include(
                glyph.left() + (insets == null ? 0.0f : insets.left()),
                glyph.top() + (insets == null ? 0.0f : insets.top()),
                glyph.right() - (insets == null ? 0.0f : insets.right()),
                glyph.bottom() - (insets == null ? 0.0f : insets.bottom()));
        }

        @Override
        public void acceptEffect(TextRenderable rectangle) {
            include(rectangle.left(), rectangle.top(), rectangle.right(), rectangle.bottom());
        }

        private void include(float left, float top, float right, float bottom) {
            minX = Math.min(minX, left);
            minY = Math.min(minY, top);
            maxX = Math.max(maxX, right);
            maxY = Math.max(maxY, bottom);
        }
    }
}
