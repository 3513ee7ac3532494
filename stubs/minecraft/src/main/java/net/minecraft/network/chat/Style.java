// Stand-in for Minecraft's Style: colour and italics.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean isItalic) {
    public static final Style EMPTY = new Style(null, false);

    public Style applyFormat(ChatFormatting format) {
        // Any format but italics only sets the colour to the format's getColor() here, while in
        // the game bold and the like set their own flag and reset clears the whole style.
        return format == ChatFormatting.ITALIC ? new Style(color, true) : new Style(format.getColor(), isItalic);
    }
}
