// Stand-in for Wynntils' VerticalAlignment: where the y position sits on the text.
package com.wynntils.utils.render.type;

public enum VerticalAlignment {
    TOP,
    MIDDLE,
    BOTTOM
}
