/*
 * Unit checks of the pure parts behind the potential label: MountLabelLayout placing given ink
 * bounds at a size and edge, TextInkBounds.outlined, PotentialOpacity scaling the alpha with
 * clamping, and GlyphInkInsets measuring a glyph's blank edges from a pixel test.
 */
package dev.branero.wyverncolors.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.branero.wyverncolors.compat.GlyphInkInsets;

import org.junit.jupiter.api.Test;

class PotentialLayoutTest {
    @Test
    void centresTheInkAndMeetsTheChosenEdge() {
        TextInkBounds bounds = new TextInkBounds(2F, 1F, 12F, 8F);
        // Worked on the bounds as given: the ink is 10 wide, 5 at 0.5, so x = (16 - 5) / 2 - 2 *
        // 0.5 = 4.5. TOP lifts by the top inset, 1 * 0.5, to -0.5. BOTTOM puts the bottom, 8 * 0.5
        // = 4, at 16, so y = 12.
        assertEquals(new MountLabelLayout(4.5F, -0.5F, 0.5F), MountLabelLayout.potential(bounds, "12", 50, PotentialPosition.TOP));
        assertEquals(new MountLabelLayout(4.5F, 12F, 0.5F), MountLabelLayout.potential(bounds, "12", 50, PotentialPosition.BOTTOM));
        // The size is clamped before it scales.
        assertEquals(PotentialSettings.clampSize(10) / 100F, MountLabelLayout.potential(bounds, "12", 10, PotentialPosition.TOP).scale());
        assertEquals(new TextInkBounds(1F, 0F, 13F, 9F), bounds.outlined());
    }

    @Test
    void opacityScalesOnlyTheAlphaWithinZeroToHundredPercent() {
        // 255 at 50 % is 127.5, and it comes out as 0x80, so the half rounds up. Percentages
        // outside the range clamp, with -20 acting as 0 and 150 as 100.
        assertEquals(0x8055FF55, PotentialOpacity.apply(0xFF55FF55, 50));
        assertEquals(0x0055FF55, PotentialOpacity.apply(0xFF55FF55, -20));
        assertEquals(0xFF55FF55, PotentialOpacity.apply(0xFF55FF55, 150));
    }

    @Test
    void inkInsetsCountBlankEdgesInDrawnUnits() {
        // A 6x4 glyph at 2 pixels a unit (half a unit a pixel), inked in columns 1 to 3 and rows 2 to 3.
        GlyphInkInsets insets = GlyphInkInsets.scan(6, 4, 0.5F, (column, row) -> column >= 1 && column <= 3 && row >= 2 ? -1 : 0);
        // At 0.5 a unit: 1 blank column on the left is 0.5, 2 blank rows on top are 1, columns 4
        // and 5 on the right are 1, and nothing is blank at the bottom.
        assertEquals(new GlyphInkInsets(0.5F, 1F, 1F, 0F), insets);
        // A glyph with no ink at all gives null.
        assertNull(GlyphInkInsets.scan(6, 4, 0.5F, (column, row) -> 0));
    }
}
