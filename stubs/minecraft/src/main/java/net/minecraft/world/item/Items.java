// Stand-in for Minecraft's Items: the few the runs use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item POTION = register("potion");

    private Items() {}

    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(Identifier.parse(name), new Item());
    }
}
