// Stand-in for Minecraft's GuiGraphics: no renderer; each string drawn is recorded with its colour
// and its position and scale after the pose.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphics {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<DrawnString> drawn = new ArrayList<>();

    public record DrawnString(String text, int color, float x, float y, float scale) {}

    public Matrix3x2fStack pose() { return pose; }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        drawn.add(new DrawnString(text.getString(), color, at.x, at.y, pose.m00()));
    }

    /** Draws a slot's count label, when there is one, at its bottom right; bars are not drawn here. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, String text) {
        if (stack.isEmpty() || text == null) return;
        Component count = Component.literal(text);
        drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
    }

    /** Stand-in: the strings drawn so far. */
    public List<DrawnString> drawnStrings() { return drawn; }
}
