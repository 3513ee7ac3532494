/*
 * Hooks the return of GuiGraphics.renderItemDecorations, so on every call, whatever count text is
 * passed, NativePotentialRenderer gets the same graphics, font, stack and slot corner once the
 * vanilla decorations are done, and decides itself whether to draw.
 */
package dev.branero.wyverncolors.mixin;

import dev.branero.wyverncolors.NativePotentialRenderer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the native potential number over a slot after the vanilla count and bars.
 */
@Mixin(GuiGraphics.class)
public abstract class DrawContextMixin {
    @Inject(method = "renderItemDecorations(Lnet/minecraft/client/gui/Font;Lnet/minecraft/world/item/ItemStack;IILjava/lang/String;)V",
            at = @At("RETURN"))
    private void wyverncolors$drawPotential(Font font, ItemStack stack, int x, int y, String text, CallbackInfo ci) {
        // The cast through Object is the usual mixin way to reach the target instance, since the
        // mixin class is not a GuiGraphics to the compiler.
        NativePotentialRenderer.draw((GuiGraphics) (Object) this, font, stack, x, y);
    }
}
