// Stand-in for Wynntils' CustomColor: an immutable ARGB colour.
package com.wynntils.utils.colors;

public final class CustomColor {
    private final int argb;

    private CustomColor(int argb) {
        this.argb = argb;
    }

    /** The int is read as ARGB, so 0xFFFFFFFF is opaque white and 0x00FFFFFF is invisible. */
    public static CustomColor fromInt(int argb) {
        return new CustomColor(argb);
    }

    public int asInt() {
        return argb;
    }

    /** The same RGB with a new alpha; values outside 0..255 are clamped. */
    public CustomColor withAlpha(int alpha) {
        int clamped = Math.max(0, Math.min(255, alpha));
        return new CustomColor((clamped << 24) | (argb & 0x00FFFFFF));
    }
}
