// Stand-in for Minecraft's BakedGlyph.
package net.minecraft.client.gui.font.glyphs;

import net.minecraft.client.gui.font.TextRenderable;
import net.minecraft.network.chat.Style;

public interface BakedGlyph {
    float advance();

    TextRenderable.Styled createGlyph(float x, float y, int color, Style style);
}
