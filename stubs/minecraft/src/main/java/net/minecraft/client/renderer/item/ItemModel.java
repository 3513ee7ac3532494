// Stand-in for Minecraft's ItemModel: a baked item model that fills a render state.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public interface ItemModel {
    void update(ItemStackRenderState state, ItemStack stack, ItemModelResolver resolver, ItemDisplayContext displayContext,
                ClientLevel level, ItemOwner owner, int seed);

    interface Unbaked {
        ItemModel bake(BakingContext context);
    }

    /** What baking may draw on; the stand-in's models need nothing from it. */
    record BakingContext() {}
}
