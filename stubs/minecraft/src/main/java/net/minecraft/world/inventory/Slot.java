// Stand-in for Minecraft's Slot: an item at a screen position.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    private final ItemStack item;
    public final int x;
    public final int y;

    public Slot(ItemStack item, int x, int y) {
        this.item = item;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() { return item; }
}
