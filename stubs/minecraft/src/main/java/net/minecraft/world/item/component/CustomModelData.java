// Stand-in for Minecraft's CustomModelData component.
package net.minecraft.world.item.component;

import java.util.List;

public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
    public Float getFloat(int index) { return index < floats.size() ? floats.get(index) : null; }
    /**
     * A negative index throws here; the game's gives null.
     */
    public Integer getColor(int index) { return index < colors.size() ? colors.get(index) : null; }
}
