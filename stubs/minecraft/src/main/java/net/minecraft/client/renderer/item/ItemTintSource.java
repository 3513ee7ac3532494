// Stand-in for Minecraft's ItemTintSource: one tint layer's colour for a stack.
package net.minecraft.client.renderer.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemTintSource {
    int calculate(ItemStack stack);
}
