package dev.branero.wyverncolors.config;

/**
 * The potential text's opacity, in percent of the colour's own alpha.
 */
public final class PotentialOpacity {
    private PotentialOpacity() {}

    public static int clamp(int percent) {
        return Math.max(0, Math.min(100, percent));
    }

    /** Scales the alpha byte by the clamped percent; the colour's RGB stays as it is. */
    public static int apply(int argb, int percent) {
        int alpha = Math.round((argb >>> 24) * clamp(percent) / 100F);
        return (alpha << 24) | (argb & 0xFFFFFF);
    }
}
