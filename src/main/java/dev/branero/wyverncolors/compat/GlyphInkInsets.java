package dev.branero.wyverncolors.compat;

/**
 * The blank margins around a glyph's inked pixels, in the glyph's drawn units.
 */
public record GlyphInkInsets(float left, float top, float right, float bottom) {

    /** Reads one pixel of the glyph; any non-zero value is ink. */
    @FunctionalInterface
    public interface Sampler {
        int sample(int column, int row);
    }

    /**
     * Counts the blank columns and rows on each side of the ink and multiplies them by the glyph's
     * scale, its drawn units per pixel; null when no pixel is inked.
     */
    public static GlyphInkInsets scan(int width, int height, float scale, Sampler sampler) {
        int minColumn = width, minRow = height, maxColumn = -1, maxRow = -1;
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                if (sampler.sample(column, row) == 0) continue;
                minColumn = Math.min(minColumn, column);
                minRow = Math.min(minRow, row);
                maxColumn = Math.max(maxColumn, column);
                maxRow = Math.max(maxRow, row);
            }
        }
        if (maxColumn < 0) return null;
        return new GlyphInkInsets(minColumn * scale, minRow * scale,
                (width - 1 - maxColumn) * scale, (height - 1 - maxRow) * scale);
    }
}
