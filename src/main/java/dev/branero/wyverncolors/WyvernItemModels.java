/*
 * Recognises two mount item model ids and wraps their item models so that updates pass through
 * GuiColorRenderer. discover receives a source model id and its delegate model; any other id gets
 * the delegate back unchanged.
 */
package dev.branero.wyverncolors;

import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

public final class WyvernItemModels {
    public enum Role { NONE, REINS, FLUTE }

    public static final Identifier REINS = Identifier.fromNamespaceAndPath("minecraft", "item/wynn/mount/wyvern_saddle");
    public static final Identifier FLUTE = Identifier.fromNamespaceAndPath("minecraft", "item/wynn/mount/wyvern_whistle");

    private WyvernItemModels() {}

    /**
     * Accepts the GUI and both first- and third-person hand contexts; every other display context
     * is excluded.
     */
    public static boolean supportsContext(ItemDisplayContext context) {
        return context == ItemDisplayContext.GUI
                || context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
    }

    /**
     * Matching is exact on namespace and path; any other id, or null, gives NONE.
     */
    public static Role roleOf(Identifier model) {
        if (REINS.equals(model)) return Role.REINS;
        if (FLUTE.equals(model)) return Role.FLUTE;
        return Role.NONE;
    }

    public static ItemModel discover(Identifier sourceModel, ItemModel delegate) {
        Role role = roleOf(sourceModel);
        if (role == Role.NONE) return delegate;
        // The wrapper captures the role and delegate. Its callback receives a model and a stack
        // and calls update on that model with that stack, while every other argument is the one
        // from the original call.
        return (state, stack, resolver, displayContext, level, owner, seed) ->
                GuiColorRenderer.renderSelected(role, state, stack, delegate,
                        (model, renderedStack) -> model.update(state, renderedStack, resolver,
                                displayContext, level, owner, seed));
    }
}
