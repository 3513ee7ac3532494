/*
 * Draws a mount's potential number over its inventory slot, using MountPotentialParser on the
 * stack's lore and hover name. draw checks the settings, the server check and the opacity setting,
 * then reuses a per-stack cached parse while the lore reference and name stay the same. It
 * measures the digits' visible ink with Collector, picks a layout from the override settings or a
 * fixed default, and paints a black four-way outline followed by the coloured digits. Two pieces
 * of static state are shared across calls: the parse cache and a flag that limits failure logging
 * to one warning.
 */
package dev.branero.wyverncolors;

import dev.branero.wyverncolors.compat.GlyphInkInsets;
import dev.branero.wyverncolors.compat.GlyphInkRegistry;
import dev.branero.wyverncolors.config.MountLabelLayout;
import dev.branero.wyverncolors.config.NativePotentialSettings;
import dev.branero.wyverncolors.config.PotentialOpacity;
import dev.branero.wyverncolors.config.TextInkBounds;
import dev.branero.wyverncolors.config.WyvernSettings;
import dev.branero.wyverncolors.mixin.wynntils.BakedGlyphRectAccessor;

import java.util.Map;
import java.util.OptionalInt;
import java.util.WeakHashMap;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.font.TextRenderable;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

import org.joml.Matrix3x2fStack;
import org.slf4j.LoggerFactory;

public final class NativePotentialRenderer {
    /**
     * Holds the inputs a result was parsed from, so a changed lore object or name forces a
     * reparse.
     */
    private record Cached(ItemLore lore, String displayName, OptionalInt potential) {}

    /**
     * Weak keys let entries drop out once a stack is no longer referenced elsewhere.
     */
    private static final Map<ItemStack, Cached> CACHE = new WeakHashMap<>();
    /**
     * Set after the first logged failure; later failures are swallowed without logging.
     */
    private static boolean warned;

    private NativePotentialRenderer() {}

    public static void draw(GuiGraphics context, Font textRenderer, ItemStack stack, int x, int y) {
        NativePotentialSettings settings = NativePotentialSettings.active();
        if (settings == null || stack.isEmpty() || !ServerScope.isWynncraft()) return;
        int configuredOpacity = WyvernSettings.current().potentialOpacityPercent();
        // An opacity of 0 percent would draw nothing visible, so all the work is skipped.
        if (configuredOpacity == 0) return;

        try {
            ItemLore lore = stack.get(DataComponents.LORE);
            if (lore == null) return;
            String displayName = stack.getHoverName().getString();
            Cached cached = CACHE.get(stack);
            // Lore is compared by reference rather than content, so a new but equal lore object
            // still triggers a reparse.
            if (cached == null || cached.lore() != lore || !cached.displayName().equals(displayName)) {
                cached = new Cached(lore, displayName, MountPotentialParser.parse(
                        lore.lines().stream().map(Component::getString).toList(), displayName));
                CACHE.put(stack, cached);
            }
            if (cached.potential().isEmpty()) return;

            int potential = cached.potential().getAsInt();
            String potentialText = Integer.toString(potential);
            Component displayText = Component.literal(potentialText);
            Collector visibleInk = new Collector();
            // Lays the digits out at the origin only so Collector can visit their glyphs; nothing
            // is drawn here.
            textRenderer.prepareText(displayText.getVisualOrderText(), 0F, 0F, -1, false, false, 0).visit(visibleInk);
            // With no glyph or effect visited the bounds stay at +infinity and -infinity, so min
            // >= max and nothing is drawn.
            if (visibleInk.minX >= visibleInk.maxX || visibleInk.minY >= visibleInk.maxY) return;

            TextInkBounds bounds = new TextInkBounds(
                    visibleInk.minX, visibleInk.minY, visibleInk.maxX, visibleInk.maxY).outlined();
            MountLabelLayout layout = settings.overrideEnabled()
                    ? MountLabelLayout.potential(bounds, potentialText, settings.fontSizePercent(), settings.position())
                    : new MountLabelLayout(8F - textRenderer.width(displayText) * 0.65F / 2F, 2F, 0.65F);
            if (settings.overrideEnabled()) {
                // Only the override path is reported, and RenderDiagnostics logs it once per
                // settings change.
                RenderDiagnostics.potentialLayoutSelected(settings.fontSizePercent(), settings.position(), layout);
            }

            Matrix3x2fStack pose = context.pose();
            // The push is paired with the pop in finally, so a failed draw cannot leave the
            // transform stack unbalanced.
            pose.pushMatrix();
            try {
                pose.translate(x + layout.x(), y + layout.y());
                pose.scale(layout.scale(), layout.scale());
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        // Only the four offsets where exactly one of dx and dy is nonzero pass,
                        // giving an up, down, left and right outline with no diagonals.
                        if (Math.abs(dx) + Math.abs(dy) == 1) {
                            context.drawString(textRenderer, displayText, dx, dy,
                                    PotentialOpacity.apply(0xFF000000, configuredOpacity), false);
                        }
                    }
                }
                // Drawn last so the coloured digits sit on top of the outline.
                context.drawString(textRenderer, displayText, 0, 0,
                        PotentialOpacity.apply(MountPotentialParser.color(potential), configuredOpacity), false);
            } finally {
                pose.popMatrix();
            }
        } catch (RuntimeException failure) {
            if (!warned) {
                warned = true;
                LoggerFactory.getLogger("wyverncolors")
                        .warn("[WyvernColors] Could not render native potential text", failure);
            }
        }
    }

    /**
     * Glyph visitor that grows a single bounding box over every glyph and effect rectangle it
     * receives, starting from an empty box at the infinities.
     */
    private static final class Collector implements Font.GlyphVisitor {
        private float minX = Float.POSITIVE_INFINITY;
        private float minY = Float.POSITIVE_INFINITY;
        private float maxX = Float.NEGATIVE_INFINITY;
        private float maxY = Float.NEGATIVE_INFINITY;

        @Override
        public void acceptGlyph(TextRenderable.Styled glyph) {
            // When the glyph exposes its baked glyph and is not italic, the registry's insets
            // shrink its box inward; otherwise the full glyph rectangle is used.
            GlyphInkInsets ink = glyph instanceof BakedGlyphRectAccessor accessor && !glyph.style().isItalic()
                    ? GlyphInkRegistry.get(accessor.wyverncolors$getGlyph()) : null;
            include(
                    glyph.left() + (ink == null ? 0F : ink.left()),
                    glyph.top() + (ink == null ? 0F : ink.top()),
                    glyph.right() - (ink == null ? 0F : ink.right()),
                    glyph.bottom() - (ink == null ? 0F : ink.bottom()));
        }

        @Override
        public void acceptEffect(TextRenderable rectangle) {
            // Effect rectangles are included whole, with no insets.
            include(rectangle.left(), rectangle.top(), rectangle.right(), rectangle.bottom());
        }

        private void include(float left, float top, float right, float bottom) {
            minX = Math.min(minX, left);
            minY = Math.min(minY, top);
            maxX = Math.max(maxX, right);
            maxY = Math.max(maxY, bottom);
        }
    }
}
