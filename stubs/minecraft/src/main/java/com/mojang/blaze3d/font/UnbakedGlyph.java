// Stand-in for Minecraft's UnbakedGlyph: a glyph before it is placed on a glyph sheet.
package com.mojang.blaze3d.font;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;

public interface UnbakedGlyph {
    BakedGlyph bake(Stitcher stitcher);

    interface Stitcher {
        /** Places a glyph of the given size and advance, in drawn units. */
        BakedGlyph stitch(float width, float height, float advance);
    }
}
