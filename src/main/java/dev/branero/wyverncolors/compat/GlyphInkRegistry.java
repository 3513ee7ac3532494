/*
 * Maps baked glyphs to ink insets for the whole process; weak keys let an entry go once its glyph
 * is otherwise unreachable, and the synchronized wrapper serializes access.
 */
package dev.branero.wyverncolors.compat;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;

public final class GlyphInkRegistry {
    private static final Map<BakedGlyph, GlyphInkInsets> INSETS = Collections.synchronizedMap(new WeakHashMap<>());

    private GlyphInkRegistry() {}

    public static void remember(BakedGlyph glyph, GlyphInkInsets insets) {
        // Null insets are not stored, so get returns null for any glyph without usable insets.
        if (insets != null) INSETS.put(glyph, insets);
    }

    public static GlyphInkInsets get(BakedGlyph glyph) { return INSETS.get(glyph); }
}
