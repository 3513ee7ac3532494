// Stand-in for Minecraft's ChatComponent: records the messages added.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    public void addMessage(Component message) { messages.add(message); }

    /** Stand-in: the messages added, oldest first. */
    public List<Component> messages() { return messages; }
}
