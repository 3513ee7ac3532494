// Stand-in for Minecraft's MissingItemModel: draws the missing-model layer.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class MissingItemModel implements ItemModel {
    public static final Identifier MISSING = Identifier.parse("builtin/missing");

    @Override
    public void update(ItemStackRenderState state, ItemStack stack, ItemModelResolver resolver,
                       ItemDisplayContext displayContext, ClientLevel level, ItemOwner owner, int seed) {
        state.newLayer().setModel(MISSING);
    }
}
