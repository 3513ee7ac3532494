// Stand-in for Minecraft's ItemModelResolver: finds an item's model by its item_model component.
package net.minecraft.client.renderer.item;

import java.util.function.Function;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
    private final Function<Identifier, ItemModel> modelGetter;

    public ItemModelResolver(ModelManager modelManager) {
        this.modelGetter = modelManager::getItemModel;
    }

    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext,
                                 Level level, ItemOwner owner, int seed) {
        state.clear();
        if (!stack.isEmpty()) {
            state.displayContext = displayContext;
            appendItemLayers(state, stack, displayContext, level, owner, seed);
        }
    }

    public void appendItemLayers(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext,
                                 Level level, ItemOwner owner, int seed) {
        Identifier model = stack.get(DataComponents.ITEM_MODEL);
        if (model != null) {
            modelGetter.apply(model).update(state, stack, this, displayContext,
                    level instanceof ClientLevel clientLevel ? clientLevel : null, owner, seed);
        }
    }
}
