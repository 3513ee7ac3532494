// Stand-in for Minecraft's client: the game itself is not here. It holds what the mod reads (the
// server, the player, chat, models, resources, the font) and the screen it opens.
package net.minecraft.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public final Gui gui = new Gui();
    public Font font = new Font(List.of());
    public Screen screen;
    private ServerData currentServer;
    private final ResourceManager resourceManager = new ResourceManager();
    private final ModelManager modelManager = new ModelManager(resourceManager);

    private Minecraft() {}

    public static Minecraft getInstance() { return INSTANCE; }

    public ServerData getCurrentServer() { return currentServer; }

    /** Stand-in for joining (a ServerData) or leaving (null) a server. */
    public void setCurrentServer(ServerData server) { currentServer = server; }

    public ResourceManager getResourceManager() { return resourceManager; }

    public ModelManager getModelManager() { return modelManager; }

    /** Reloads resources: the model manager applies freshly baked models. */
    public void reloadResourcePacks() { modelManager.reload(); }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }
}
