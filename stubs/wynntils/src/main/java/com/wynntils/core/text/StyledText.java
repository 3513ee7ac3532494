// Stand-in for Wynntils' StyledText: text wrapping a Minecraft Component.
package com.wynntils.core.text;

import net.minecraft.network.chat.Component;

public final class StyledText {
    private final Component component;

    private StyledText(Component component) {
        this.component = component;
    }

    public static StyledText fromString(String text) {
        return new StyledText(Component.literal(text));
    }

    public Component getComponent() {
        return component;
    }
}
