// Stand-in for Minecraft's ChatFormatting: the formats the runs use.
package net.minecraft;

public enum ChatFormatting {
    YELLOW(0xFFFF55), ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    public Integer getColor() { return color; }
}
