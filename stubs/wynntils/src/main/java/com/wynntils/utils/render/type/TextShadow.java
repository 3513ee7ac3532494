// Stand-in for Wynntils' TextShadow: how text is set off from what is behind it.
package com.wynntils.utils.render.type;

public enum TextShadow {
    NONE,
    NORMAL,
    OUTLINE
}
