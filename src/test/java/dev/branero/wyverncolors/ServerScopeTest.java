/*
 * Checks that ServerScope matches wynncraft.com and its subdomains regardless of case and port,
 * and rejects null, lookalike prefixes and suffixes. It also checks that isWynncraft follows the
 * server joined through TestGame, giving false when none is joined.
 */
package dev.branero.wyverncolors;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ServerScopeTest {
    @Test
    void acceptsTheWynncraftDomainAndItsSubdomainsOnly() {
        assertTrue(ServerScope.isWynncraftAddress("wynncraft.com"));
        assertTrue(ServerScope.isWynncraftAddress("Play.WYNNCRAFT.com:25565"));
        assertFalse(ServerScope.isWynncraftAddress(null));
        assertFalse(ServerScope.isWynncraftAddress("notwynncraft.com"));
        assertFalse(ServerScope.isWynncraftAddress("wynncraft.com.example.net"));
        TestGame.join(null);
        assertFalse(ServerScope.isWynncraft());
        TestGame.join("lobby.wynncraft.com");
        assertTrue(ServerScope.isWynncraft());
    }
}
