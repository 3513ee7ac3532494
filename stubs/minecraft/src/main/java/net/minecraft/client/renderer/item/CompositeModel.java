// Stand-in for Minecraft's CompositeModel: draws each of its models in turn.
package net.minecraft.client.renderer.item;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class CompositeModel implements ItemModel {
    private final List<ItemModel> models;

    public CompositeModel(List<ItemModel> models) {
        this.models = models;
    }

    @Override
    public void update(ItemStackRenderState state, ItemStack stack, ItemModelResolver resolver,
                       ItemDisplayContext displayContext, ClientLevel level, ItemOwner owner, int seed) {
        for (ItemModel model : models) model.update(state, stack, resolver, displayContext, level, owner, seed);
    }

    public record Unbaked(List<ItemModel.Unbaked> models) implements ItemModel.Unbaked {
        @Override
        public ItemModel bake(BakingContext context) {
            return new CompositeModel(models.stream().map(model -> model.bake(context)).toList());
        }
    }
}
