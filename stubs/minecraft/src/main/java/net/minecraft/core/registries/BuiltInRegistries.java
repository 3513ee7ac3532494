// Stand-in for Minecraft's BuiltInRegistries: the item registry.
package net.minecraft.core.registries;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    private BuiltInRegistries() {}

    public static final class Registry<T> {
        private final Map<T, Identifier> keys = new IdentityHashMap<>();

        public T register(Identifier id, T value) {
            keys.put(value, id);
            return value;
        }

        /**
         * An unregistered value gives null here; the game's defaulted item registry gives
         * minecraft:air.
         */
        public Identifier getKey(T value) { return keys.get(value); }
    }
}
