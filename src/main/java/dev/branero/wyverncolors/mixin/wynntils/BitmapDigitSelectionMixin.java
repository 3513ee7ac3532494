/*
 * When the provider looks up the characters 0 to 9 or minus, their bitmap glyphs are marked as
 * digits, so BitmapDigitInkMixin measures their ink at bake time.
 */
package dev.branero.wyverncolors.mixin.wynntils;

import com.mojang.blaze3d.font.UnbakedGlyph;

import dev.branero.wyverncolors.compat.BitmapDigitInk;

import net.minecraft.client.gui.font.providers.BitmapProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BitmapProvider.class)
public abstract class BitmapDigitSelectionMixin {
    @Inject(method = "getGlyph", at = @At("RETURN"))
    private void wyverncolors$markDigit(int codepoint, CallbackInfoReturnable<UnbakedGlyph> cir) {
        // Glyphs from other provider kinds, or a null result, fail the instanceof test and are
        // skipped.
        if ((codepoint >= '0' && codepoint <= '9' || codepoint == '-')
                && cir.getReturnValue() instanceof BitmapDigitInk digit) {
            digit.wyverncolors$measureDigit();
        }
    }
}
