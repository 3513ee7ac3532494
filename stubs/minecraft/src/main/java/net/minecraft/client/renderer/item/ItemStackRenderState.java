// Stand-in for Minecraft's ItemStackRenderState: records each layer drawn, with its model and tints.
package net.minecraft.client.renderer.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

public class ItemStackRenderState {
    public ItemDisplayContext displayContext = ItemDisplayContext.GUI;
    private final List<LayerRenderState> layers = new ArrayList<>();

    /**
     * Here clear leaves displayContext as it was; the game's clear also resets it to NONE.
     */
    public void clear() { layers.clear(); }

    public LayerRenderState newLayer() {
        LayerRenderState layer = new LayerRenderState();
        layers.add(layer);
        return layer;
    }

    /** Stand-in: the layers drawn since the last clear. */
    public List<LayerRenderState> layers() { return layers; }

    public static class LayerRenderState {
        private Identifier model;
        private int[] tints = new int[0];

        public void setModel(Identifier model) { this.model = model; }

        public int[] prepareTintLayers(int count) {
            tints = new int[count];
            return tints;
        }

        public Identifier model() { return model; }
        public int[] tints() { return tints; }
    }
}
