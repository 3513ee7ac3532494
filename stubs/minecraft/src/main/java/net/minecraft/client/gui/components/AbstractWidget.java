// Stand-in for Minecraft's AbstractWidget: a message and a place on screen.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private Component message;
    public boolean active = true;
    protected int x, y, width, height;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    public void setMessage(Component message) { this.message = message; }
}
