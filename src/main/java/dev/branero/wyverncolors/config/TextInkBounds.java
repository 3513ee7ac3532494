package dev.branero.wyverncolors.config;

/**
 * The box around the ink of laid-out text, relative to its draw position.
 */
public record TextInkBounds(float minX, float minY, float maxX, float maxY) {
    /** Grows the box by the one pixel the four-way outline adds on each side. */
    public TextInkBounds outlined() {
        return new TextInkBounds(minX - 1F, minY - 1F, maxX + 1F, maxY + 1F);
    }
}
