/*
 * Lets the mod replace the model baked from a basic block-model item model. After the normal bake
 * returns, the model identifier and the baked result go to WyvernItemModels.discover, and its
 * answer is used only if it differs from that result.
 */
package dev.branero.wyverncolors.mixin;

import dev.branero.wyverncolors.WyvernItemModels;

import net.minecraft.client.renderer.item.BlockModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockModelWrapper.Unbaked.class)
public abstract class BasicItemModelUnbakedMixin {
    @Shadow
    public abstract Identifier model();

    @Inject(method = "bake", at = @At("RETURN"), cancellable = true)
    private void wyverncolors$discoverModel(
            ItemModel.BakingContext context,
            CallbackInfoReturnable<ItemModel> cir) {
        ItemModel original = cir.getReturnValue();
        ItemModel discovered = WyvernItemModels.discover(model(), original);
        // This is an identity comparison, so when discover hands back the same object the return
        // value is left untouched.
        if (discovered != original) {
            cir.setReturnValue(discovered);
        }
    }
}
