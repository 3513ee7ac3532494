/*
 * BitmapDigitSelectionMixin sets a digit flag on bitmap font glyphs when getGlyph returns them.
 * When bake returns, it checks that flag and, if set, measures the glyph's ink with
 * GlyphInkInsets.scan and records the result in GlyphInkRegistry under the baked glyph. Marking
 * must happen before bake, because a glyph baked unmarked gets nothing recorded.
 */
package dev.branero.wyverncolors.mixin.wynntils;

import com.mojang.blaze3d.font.UnbakedGlyph;
import com.mojang.blaze3d.platform.NativeImage;

import dev.branero.wyverncolors.compat.BitmapDigitInk;
import dev.branero.wyverncolors.compat.GlyphInkInsets;
import dev.branero.wyverncolors.compat.GlyphInkRegistry;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scans the ink of a bitmap digit glyph when it is baked and remembers the
 * result for the baked glyph. No-op for any other glyph; runs regardless of
 * config.
 */
@Mixin(targets = "net/minecraft/client/gui/font/providers/BitmapProvider$Glyph")
public abstract class BitmapDigitInkMixin implements BitmapDigitInk {
    /**
     * These shadows read the glyph's own bitmap data: its source image, its pixel offset inside
     * that image, its size and its scale.
     */
    @Shadow @Final private float scale;
    @Shadow @Final private NativeImage image;
    @Shadow @Final private int offsetX;
    @Shadow @Final private int offsetY;
    @Shadow @Final private int width;
    @Shadow @Final private int height;

    /**
     * Once set, this flag is never cleared; volatile makes the write from getGlyph visible to
     * whichever thread later runs bake.
     */
    @Unique private volatile boolean wyverncolors$digit;

    @Override
    @Unique
    public void wyverncolors$measureDigit() {
        wyverncolors$digit = true;
    }

    @Inject(method = "bake", at = @At("RETURN"))
    private void wyverncolors$rememberInk(
            UnbakedGlyph.Stitcher baker, CallbackInfoReturnable<BakedGlyph> cir) {
        if (!wyverncolors$digit) {
            return;
        }
        // Pixel lookups take a column and row relative to the glyph and shift them by offsetX and
        // offsetY, so only the glyph's own rectangle of the image is read.
        GlyphInkRegistry.remember(
                cir.getReturnValue(),
                GlyphInkInsets.scan(
                        width,
                        height,
                        scale,
                        (column, row) -> image.getLuminanceOrAlpha(offsetX + column, offsetY + row)));
    }
}
