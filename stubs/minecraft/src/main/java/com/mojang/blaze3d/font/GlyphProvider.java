// Stand-in for Minecraft's GlyphProvider: one source of a font's glyphs.
package com.mojang.blaze3d.font;

public interface GlyphProvider {
    /** The glyph for the code point, or null when this provider has none. */
    UnbakedGlyph getGlyph(int codepoint);
}
