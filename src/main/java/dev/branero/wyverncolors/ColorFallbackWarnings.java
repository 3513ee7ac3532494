/*
 * Logs colour-fallback warnings through a shared limiter and shows at most one yellow chat notice.
 * report builds the limiter key from kind and detail identity, logs either the full detail or a
 * one-time suppression line depending on the decision, then queues the first reported kind as the
 * chat reason. deliverPending posts that reason once a player exists; since notified is never
 * cleared, only the first queued reason ever reaches chat.
 */
package dev.branero.wyverncolors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ColorFallbackWarnings {

    private static final Logger LOGGER = LoggerFactory.getLogger("wyverncolors");
    private static final WarningLimiter LIMITER = new WarningLimiter();

    private static String pendingReason;
    private static boolean notified;

    private ColorFallbackWarnings() {}

    public static void report(String kind, String detailIdentity, String message, RuntimeException throwable) {
        // Kind and identity are joined with '|', so the same identity under two kinds counts as
        // two distinct details.
        WarningLimiter.Decision decision = LIMITER.record(kind + '|' + detailIdentity);
        if (decision == WarningLimiter.Decision.DETAIL) {
            String detail = "[WyvernColors] Color fallback (" + kind + "): " + message
                    + ". Keeping the original Wynncraft icon for affected items; supported appearances remain enabled.";
            if (throwable == null) LOGGER.warn(detail);
            else LOGGER.warn(detail, throwable);
        } else if (decision == WarningLimiter.Decision.LIMIT) {
            LOGGER.warn("[WyvernColors] Further distinct color-fallback details suppressed for this game session. "
                    + "Original Wynncraft icons remain available; supported appearances remain enabled.");
        }

        // Only the first kind seen before the notice is shown is kept; later kinds never overwrite
        // it, and nothing is queued after notification.
        if (!notified && pendingReason == null) pendingReason = kind;
        deliverPending();
    }

    public static void deliverPending() {
        if (notified || pendingReason == null) return;
        Minecraft minecraft = Minecraft.getInstance();
        // With no client instance or player yet, the reason stays pending until a later report or
        // deliverPending call.
        if (minecraft == null || minecraft.player == null) return;

        // The translation key is built from the kind, so a kind without a matching language entry
        // shows as its raw key.
        Component reason = Component.translatable("message.wyverncolors.reason." + pendingReason);
        minecraft.gui.getChat().addMessage(
                Component.translatable("message.wyverncolors.colorFallback", reason)
                        .withStyle(ChatFormatting.YELLOW));
        notified = true;
        pendingReason = null;
    }
}
