package dev.branero.wyverncolors.config;

/**
 * Offset from the slot's corner and scale at which a mount label is drawn.
 */
public record MountLabelLayout(float x, float y, float scale) {
    private static final float SLOT_SIZE = 16F;

    /**
     * Scales the text by the clamped size and centres its ink across the slot; the ink's top meets
     * the slot's top for TOP, its bottom meets the slot's bottom for BOTTOM. Only the measured ink
     * counts, not the text's advance.
     */
    public static MountLabelLayout potential(TextInkBounds bounds, String text, int fontSizePercent,
                                             PotentialPosition position) {
        float scale = PotentialSettings.clampSize(fontSizePercent) / 100F;
        float x = (SLOT_SIZE - (bounds.minX() + bounds.maxX()) * scale) / 2F;
        float y = position == PotentialPosition.TOP ? -bounds.minY() * scale : SLOT_SIZE - bounds.maxY() * scale;
        return new MountLabelLayout(x, y, scale);
    }
}
