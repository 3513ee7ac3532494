// Stand-in for Minecraft's TextRenderable: a laid-out rectangle of text.
package net.minecraft.client.gui.font;

import net.minecraft.network.chat.Style;

public interface TextRenderable {
    float left();
    float top();
    float right();
    float bottom();

    interface Styled extends TextRenderable {
        Style style();
    }
}
