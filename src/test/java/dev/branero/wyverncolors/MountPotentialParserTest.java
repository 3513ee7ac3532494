/*
 * Checks MountPotentialParser.parse on lore lines, with an optional item name. It covers which
 * items count as mounts, how a stated potential such as "1.2k" becomes 1200, how stat maxima take
 * precedence over it, and that disagreeing or fractional values give no result.
 */
package dev.branero.wyverncolors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.OptionalInt;

import org.junit.jupiter.api.Test;

class MountPotentialParserTest {
    /**
     * Two UTF-16 units making one character; wrapped around the name, they mark the hidden mount
     * name the parser accepts.
     */
    private static final String HIDDEN = "\uDAFC\uDC00";

    @Test
    void readsTheStatedPotentialOfAMount() {
        assertEquals(OptionalInt.of(1200), MountPotentialParser.parse(List.of("Mount", "Azure - Ivory", "1.2k Potential")));
        assertEquals(OptionalInt.of(870), MountPotentialParser.parse(List.of("Mount", "870 Potential"), HIDDEN + "Horse Saddle" + HIDDEN));
        // Neither an appearance nor a hidden mount name: not a mount.
        assertEquals(OptionalInt.empty(), MountPotentialParser.parse(List.of("Mount", "870 Potential"), "Horse Saddle"));
    }

    @Test
    void statMaximaWinOverTheStatedPotential() {
        // The bracketed maxima sum to 600 + 500 = 1100, which replaces the stated 1.0k.
        assertEquals(OptionalInt.of(1100), MountPotentialParser.parse(
                List.of("Mount", "Azure - Ivory", "1.0k Potential", "Speed: 120/200 (600)", "Energy: 100/200 (500)")));
        // Without a bracketed maximum, the last bar glyph's fill (9 of 36) scales the value up: 60 / 0.75.
        assertEquals(OptionalInt.of(80), MountPotentialParser.parse(
                List.of("Mount", "Azure - Ivory", "100 Potential", "Speed: 45/60\uE023\uE023\uE008")));
    }

    @Test
    void disagreeingOrFractionalLinesGiveNothing() {
        // The two stated potentials, 1200 and 980, disagree.
        assertEquals(OptionalInt.empty(), MountPotentialParser.parse(List.of("Mount", "Azure - Ivory", "1.2k Potential", "980 Potential")));
        // Two Speed lines give different maxima, 30 and 40.
        assertEquals(OptionalInt.empty(), MountPotentialParser.parse(
                List.of("Mount", "Azure - Ivory", "1k Potential", "Speed: 1/2 (30)", "Speed: 1/2 (40)")));
        // "1.25" without a k is fractional, so no whole value is read.
        assertEquals(OptionalInt.empty(), MountPotentialParser.parse(List.of("Mount", "Azure - Ivory", "1.25 Potential")));
    }
}
