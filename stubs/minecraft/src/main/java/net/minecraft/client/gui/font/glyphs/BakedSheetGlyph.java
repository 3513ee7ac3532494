// Stand-in for Minecraft's BakedSheetGlyph: a glyph placed on a sheet, drawn as GlyphInstances.
package net.minecraft.client.gui.font.glyphs;

import net.minecraft.client.gui.font.TextRenderable;
import net.minecraft.network.chat.Style;

public class BakedSheetGlyph implements BakedGlyph {
    private final float width;
    private final float height;
    private final float advance;

    public BakedSheetGlyph(float width, float height, float advance) {
        this.width = width;
        this.height = height;
        this.advance = advance;
    }

    @Override public float advance() { return advance; }

    @Override
    public TextRenderable.Styled createGlyph(float x, float y, int color, Style style) {
        return new GlyphInstance(x, y, color, this, style);
    }

    /**
     * Spans exactly width by height from (x, y), without the real glyph's offsets.
     */
    private record GlyphInstance(float x, float y, int color, BakedSheetGlyph glyph, Style style)
            implements TextRenderable.Styled {
        @Override public float left() { return x; }
        @Override public float top() { return y; }
        @Override public float right() { return x + glyph.width; }
        @Override public float bottom() { return y + glyph.height; }
    }
}
