// Stand-in for Minecraft's BitmapProvider: glyphs cut from an image laid out as a grid of code
// points, one string a row, as the default font's "bitmap" provider is.
package net.minecraft.client.gui.font.providers;

import com.mojang.blaze3d.font.GlyphProvider;
import com.mojang.blaze3d.font.UnbakedGlyph;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;

public class BitmapProvider implements GlyphProvider {
    private final Map<Integer, Glyph> glyphs = new HashMap<>();

    /** height: a glyph cell's height in drawn units; the scale is drawn units per image pixel. */
    public BitmapProvider(NativeImage image, List<String> chars, int height) {
        int cellHeight = image.getHeight() / chars.size();
        float scale = (float) height / cellHeight;
        for (int row = 0; row < chars.size(); row++) {
            int[] codePoints = chars.get(row).codePoints().toArray();
            int cellWidth = image.getWidth() / codePoints.length;
            for (int column = 0; column < codePoints.length; column++) {
                glyphs.put(codePoints[column], new Glyph(scale, image, column * cellWidth, row * cellHeight,
                        cellWidth, cellHeight, Math.round(cellWidth * scale)));
            }
        }
    }

    @Override
    public UnbakedGlyph getGlyph(int codepoint) {
        return glyphs.get(codepoint);
    }

    record Glyph(float scale, NativeImage image, int offsetX, int offsetY, int width, int height, int advance)
            implements UnbakedGlyph {
        @Override
        public BakedGlyph bake(UnbakedGlyph.Stitcher stitcher) {
            return stitcher.stitch(width * scale, height * scale, advance);
        }
    }
}
