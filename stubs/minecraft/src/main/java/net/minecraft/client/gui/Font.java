// Stand-in for Minecraft's Font: lays text out from its glyph providers, the first that has a
// code point's glyph winning; glyphs are baked once. A code point none has advances 4 and draws nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.font.GlyphProvider;
import com.mojang.blaze3d.font.UnbakedGlyph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.gui.font.TextRenderable;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.BakedSheetGlyph;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;
    private final List<GlyphProvider> providers;
    private final Map<Integer, BakedGlyph> baked = new HashMap<>();

    public Font(List<GlyphProvider> providers) {
        this.providers = providers;
    }

    private BakedGlyph glyph(int codePoint) {
        return baked.computeIfAbsent(codePoint, key -> providers.stream()
                .map(provider -> provider.getGlyph(key)).filter(Objects::nonNull).findFirst()
                .map(unbaked -> unbaked.bake((UnbakedGlyph.Stitcher) BakedSheetGlyph::new)).orElse(null));
    }

    /** The glyphs of the text from (x, y); with dropShadow, each glyph's shadow one unit down and right first. */
    public PreparedText prepareText(FormattedCharSequence text, float x, float y, int color, boolean dropShadow,
                                    boolean includeEmpty, int backgroundColor) {
        List<TextRenderable.Styled> glyphs = new ArrayList<>();
        float[] cursor = {x};
        text.accept((index, style, codePoint) -> {
            BakedGlyph glyph = glyph(codePoint);
            if (glyph == null) {
                cursor[0] += 4;
                return true;
            }
            if (dropShadow) glyphs.add(glyph.createGlyph(cursor[0] + 1, y + 1, color, style));
            glyphs.add(glyph.createGlyph(cursor[0], y, color, style));
            cursor[0] += glyph.advance();
            return true;
        });
        return visitor -> glyphs.forEach(visitor::acceptGlyph);
    }

    public int width(Component text) {
        float[] width = {0};
        text.getVisualOrderText().accept((index, style, codePoint) -> {
            BakedGlyph glyph = glyph(codePoint);
            width[0] += glyph == null ? 4 : glyph.advance();
            return true;
        });
        return (int) Math.ceil(width[0]);
    }

    public interface PreparedText {
        void visit(GlyphVisitor visitor);
    }

    public interface GlyphVisitor {
        void acceptGlyph(TextRenderable.Styled glyph);

        default void acceptEffect(TextRenderable effect) {}
    }
}
