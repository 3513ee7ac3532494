/*
 * Limits the mod to the Wynncraft server: its own domain or any subdomain, in any case, with or
 * without a port. Look-alike hosts that only end in the same letters do not match.
 */
package dev.branero.wyverncolors;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

public final class ServerScope {
    private static final String DOMAIN = "wynncraft.com";

    private ServerScope() {}

    /** Whether the server the client is connected to is Wynncraft; false with no server. */
    public static boolean isWynncraft() {
        Minecraft minecraft = Minecraft.getInstance();
        ServerData server = minecraft == null ? null : minecraft.getCurrentServer();
        return server != null && isWynncraftAddress(server.ip);
    }

    public static boolean isWynncraftAddress(String address) {
        if (address == null) return false;
        String host = address.strip().toLowerCase(Locale.ROOT);
        int port = host.lastIndexOf(':');
        if (port >= 0) host = host.substring(0, port);
        return host.equals(DOMAIN) || host.endsWith("." + DOMAIN);
    }
}
