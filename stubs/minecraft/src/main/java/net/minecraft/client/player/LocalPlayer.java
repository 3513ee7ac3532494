// Stand-in for Minecraft's LocalPlayer: present once the player is in a world.
package net.minecraft.client.player;

public class LocalPlayer {}
