// Stand-in for Wynntils' HorizontalAlignment: where the x position sits on the text.
package com.wynntils.utils.render.type;

public enum HorizontalAlignment {
    LEFT,
    CENTER,
    RIGHT
}
