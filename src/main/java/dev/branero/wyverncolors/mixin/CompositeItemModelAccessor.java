/*
 * Exposes the private list of child item models inside a composite item model, so other code can
 * read the models it combines.
 */
package dev.branero.wyverncolors.mixin;

import java.util.List;

import net.minecraft.client.renderer.item.CompositeModel;
import net.minecraft.client.renderer.item.ItemModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(CompositeModel.class)
public interface CompositeItemModelAccessor {
    @Accessor("models")
    List<ItemModel> wyverncolors$getModels();
}
