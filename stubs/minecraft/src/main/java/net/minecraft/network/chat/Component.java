// Stand-in for Minecraft's Component: literal or translated text with a style.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    String getString();

    Style getStyle();

    /** The text's code points, each with the component's style. */
    default FormattedCharSequence getVisualOrderText() {
        String text = getString();
        Style style = getStyle();
        return sink -> {
            for (int i = 0, index = 0; i < text.length(); index++) {
                int codePoint = text.codePointAt(i);
                if (!sink.accept(index, style, codePoint)) return false;
                i += Character.charCount(codePoint);
            }
            return true;
        };
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... arguments) {
        return new MutableComponent(key, arguments);
    }
}
