// Stand-in for Minecraft's MutableComponent: translated through the language files of the class path.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String text;
    /** null for a literal; the arguments of a translation otherwise. */
    private final Object[] arguments;
    private Style style = Style.EMPTY;

    MutableComponent(String text, Object[] arguments) {
        this.text = text;
        this.arguments = arguments;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    @Override public Style getStyle() { return style; }

    @Override
    public String getString() {
        if (arguments == null) return text;
        Object[] strings = Arrays.stream(arguments)
                .map(argument -> argument instanceof Component component ? component.getString() : String.valueOf(argument))
                .toArray();
        return String.format(Language.getInstance().getOrDefault(text), strings);
    }

    @Override public String toString() { return getString(); }
}
