/*
 * Exposes the baked sheet glyph held by a glyph instance, letting other code reach the glyph
 * behind a drawn character.
 */
package dev.branero.wyverncolors.mixin.wynntils;

import net.minecraft.client.gui.font.glyphs.BakedSheetGlyph;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net/minecraft/client/gui/font/glyphs/BakedSheetGlyph$GlyphInstance")
public interface BakedGlyphRectAccessor {
    @Accessor("glyph")
    BakedSheetGlyph wyverncolors$getGlyph();
}
