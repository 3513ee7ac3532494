package dev.branero.wyverncolors;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A wyvern's scale and horn colour pair, and the tint palettes derived from it.
 */
public record Appearance(Scale scale, Horn horn) {

    public enum Scale {
        AZURE(0x25AFC7), CERULEAN(0x2911C8), BRONZE(0x8CC747), EBONY(0x292930),
        FLEDGE(0xCD95C2), GOLDEN(0xE6C413), HOLLOW(0x7A868B), INFERNAL(0xD3350F),
        JADE(0x429341), MYSTIC(0x7D1FB9);
        public final int rgb;
        Scale(int rgb) { this.rgb = rgb; }
    }

    public enum Horn {
        CINDER(0x4D6651), HORN(0xB28D54), KANDER(0x5E5E5E), ONYX(0x0D0D0D), QUARTZ(0xE6E5E4),
        SAPPHIRE(0x92DDE5), ROSE(0xE36C6E), SHELL(0x27ACC1), IVORY(0xD2A9DA), TUSK(0x744C32);
        public final int rgb;
        Horn(int rgb) { this.rgb = rgb; }
    }

    /** Whether this appearance uses the Mystic scale. */
    public boolean isMystic() {
        return this.scale == Scale.MYSTIC;
    }

    /** Lower-case "scale-horn" identifier. */
    public String key() {
        // Uses Locale.ROOT so the key does not change with the user's locale, for example under
        // Turkish casing rules.
        return this.scale.name().toLowerCase(Locale.ROOT) + "-" + this.horn.name().toLowerCase(Locale.ROOT);
    }

    // Brightness ratios of the swirl midtone and shadow against the base leather colour.
    private static final double SWIRL_MIDTONE = luminance(0x8B4B18) / luminance(0xA95D30);
    private static final double SWIRL_SHADOW = luminance(0x663004) / luminance(0xA95D30);

    /**
     * The tint slots the shared saddle model samples.
     * Order: white, lightened horn, horn, four darkened horn shades, scale, scale midtone,
     * fixed palette colours, two lightened scale shades, base leather colour and the scale's leather shadow.
     */
    public List<Integer> modelTints() {
        // Slot order is what the saddle model indexes; inserting or reordering entries shifts
        // every later tint.
        return List.of(
                0xFFFFFF,
                lighten(this.horn.rgb, 0.2), this.horn.rgb,
                darken(this.horn.rgb, 0.94), darken(this.horn.rgb, 0.80), darken(this.horn.rgb, 0.72),
                darken(this.horn.rgb, 0.68), this.scale.rgb, darken(this.scale.rgb, SWIRL_MIDTONE),
                0x555555, 0x505050, 0x494949, 0x663004, 0x2F2F2F,
                0x45210D, 0x180505, 0xFFEEF8, lighten(this.scale.rgb, 0.62),
                lighten(this.scale.rgb, 0.3), 0xA95D30, leatherShadow(this.scale.rgb)
        );
    }

    /**
     * The saddle tints, followed when swapping colours by extra slots that paint the leather with
     * the horn colour and the horn with the scale colour.
     */
    public List<Integer> modelTints(boolean swapColors) {
        if (!swapColors) return modelTints();

        // The base slots stay first so the swapped slots start at the same index after them.
        List<Integer> tints = new ArrayList<>(modelTints());
        tints.addAll(List.of(
                this.horn.rgb, darken(this.horn.rgb, SWIRL_MIDTONE), leatherShadow(this.horn.rgb),
                lighten(this.scale.rgb, 0.2), this.scale.rgb,
                darken(this.scale.rgb, 0.94), darken(this.scale.rgb, 0.80), darken(this.scale.rgb, 0.72),
                darken(this.scale.rgb, 0.68)
        ));
        // Returns an unmodifiable list like the unswapped path.
        return List.copyOf(tints);
    }

    /** Tint slots for the flute model. */
    public List<Integer> fluteTints() {
        // Every shade below is a factor of the horn's brightest channel; an all-zero horn would
        // make these divisions infinite or NaN.
        int hornValue = maxChannel(this.horn.rgb);
        // The dot brightens the horn towards white; the hole and corner are kept darker than the scale.
        double dot = hornValue + ((255 - hornValue) * 0.55);
        // The cavity is capped by both the horn and the scale brightness, so a bright horn on a
        // dark scale still gives a hole darker than the scale.
        double cavity = Math.min(hornValue * 0.36, maxChannel(this.scale.rgb) * 0.28);
        // The corner sits just above the cavity, at least 18% or 3 units brighter, but never above
        // 34% of the scale's brightest channel.
        double corner = Math.min(Math.max(cavity * 1.18, cavity + 3.0), maxChannel(this.scale.rgb) * 0.34);
        return List.of(
                0xFFFFFF,
                this.scale.rgb,
                fluteShade(this.scale.rgb, 193.0 / 255.0),
                fluteShade(this.scale.rgb, 140.0 / 255.0),
                fluteShade(this.horn.rgb, dot / hornValue),
                fluteShade(this.horn.rgb, cavity / hornValue),
                fluteShade(this.horn.rgb, dot / hornValue),
                fluteShade(this.horn.rgb, corner / hornValue),
                0x505050,
                0x180505
        );
    }

    /**
     * Scales each channel and clamps at 255, because factors above 1 (the dot) can push a channel
     * past one byte.
     */
    private static int fluteShade(int rgb, double factor) {
        int red = Math.min(255, (int) Math.round(((rgb >> 16) & 0xFF) * factor));
        int green = Math.min(255, (int) Math.round(((rgb >> 8) & 0xFF) * factor));
        int blue = Math.min(255, (int) Math.round((rgb & 0xFF) * factor));
        return pack(red, green, blue);
    }

    private static int maxChannel(int rgb) {
        return Math.max((rgb >> 16) & 0xFF, Math.max((rgb >> 8) & 0xFF, rgb & 0xFF));
    }

    private static double luminance(int rgb) {
        return ((rgb >> 16) & 0xFF) * 0.2126
                + ((rgb >> 8) & 0xFF) * 0.7152
                + (rgb & 0xFF) * 0.0722;
    }

    // 80% of the shadow-scaled colour blended with 20% of 0x663004.
    private static int leatherShadow(int rgb) {
        // The constants are 0.2 times the channels of 0x663004 (102, 48, 4), so each channel is
        // 0.8 times the shadow-scaled channel plus that fixed part.
        return pack(
                (int) Math.round(((rgb >> 16) & 0xFF) * SWIRL_SHADOW * 0.8 + 0.2 * 102),
                (int) Math.round(((rgb >> 8) & 0xFF) * SWIRL_SHADOW * 0.8 + 0.2 * 48),
                (int) Math.round((rgb & 0xFF) * SWIRL_SHADOW * 0.8 + 0.2 * 4)
        );
    }

    /**
     * Factors above 1 would overflow a channel into its neighbour, since no clamp is applied here.
     */
    private static int darken(int rgb, double factor) {
        return pack((int) Math.round(((rgb >> 16) & 0xFF) * factor),
                (int) Math.round(((rgb >> 8) & 0xFF) * factor), (int) Math.round((rgb & 0xFF) * factor));
    }

    /**
     * Moves each channel towards 255 by the given fraction; for example red 100 with 0.2 gives 100
     * + 155 × 0.2 = 131.
     */
    private static int lighten(int rgb, double amount) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        return pack((int) Math.round(r + (255 - r) * amount), (int) Math.round(g + (255 - g) * amount),
                (int) Math.round(b + (255 - b) * amount));
    }

    private static int pack(int r, int g, int b) {
        return (r << 16) | (g << 8) | b;
    }
}
