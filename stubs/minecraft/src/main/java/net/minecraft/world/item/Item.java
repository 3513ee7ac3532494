// Stand-in for Minecraft's Item: identity only.
package net.minecraft.world.item;

public class Item {}
