// Stand-in for Minecraft's NativeImage: ARGB pixels in memory.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int height;
    private final int[] pixels;

    /**
     * Ignores zero; pixels always start as 0.
     */
    public NativeImage(int width, int height, boolean zero) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void setPixel(int x, int y, int argb) { pixels[y * width + x] = argb; }

    public byte getLuminanceOrAlpha(int x, int y) { return (byte) (pixels[y * width + x] >>> 24); }
}
