// Stand-in for Minecraft's BlockModelWrapper: draws one layer of a model with its tints.
package net.minecraft.client.renderer.item;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BlockModelWrapper implements ItemModel {
    private final Identifier model;
    private final List<ItemTintSource> tints;

    public BlockModelWrapper(Identifier model, List<ItemTintSource> tints) {
        this.model = model;
        this.tints = tints;
    }

    @Override
    public void update(ItemStackRenderState state, ItemStack stack, ItemModelResolver resolver,
                       ItemDisplayContext displayContext, ClientLevel level, ItemOwner owner, int seed) {
        ItemStackRenderState.LayerRenderState layer = state.newLayer();
        layer.setModel(model);
        int[] colors = layer.prepareTintLayers(tints.size());
        // Each tint is computed from the stack alone; the game's tint sources also get the level
        // and owner.
        for (int i = 0; i < colors.length; i++) colors[i] = tints.get(i).calculate(stack);
    }

    public record Unbaked(Identifier model, List<ItemTintSource> tints) implements ItemModel.Unbaked {
        @Override
        public ItemModel bake(BakingContext context) {
            return new BlockModelWrapper(model, tints);
        }
    }
}
