/*
 * Calls GuiColorRenderer.resourcesReloaded each time ModelManager finishes applying a resource
 * reload; because the hook is at RETURN, it runs only after apply completes without throwing.
 */
package dev.branero.wyverncolors.mixin;

import dev.branero.wyverncolors.GuiColorRenderer;

import net.minecraft.client.resources.model.ModelManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModelManager.class)
public abstract class ColorResourceReloadMixin {
    @Inject(method = "apply", at = @At("RETURN"))
    private void wyverncolors$retryColorsAfterReload(CallbackInfo ci) {
        GuiColorRenderer.resourcesReloaded();
    }
}
