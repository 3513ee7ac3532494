/*
 * Watches ItemModelResolver.appendItemLayers in two places. At its start it reports the stack and
 * display context to RenderDiagnostics. Each ItemModel.update call inside it is wrapped. When the
 * context is unsupported or the server is not Wynncraft, the original update runs unchanged.
 * Otherwise GuiColorRenderer.renderRoot gets the resolver's model lookup, a resource-existence
 * test, the plain update, a recovery and the warning reporter.
 */
package dev.branero.wyverncolors.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.branero.wyverncolors.ColorFallbackWarnings;
import dev.branero.wyverncolors.GuiColorRenderer;
import dev.branero.wyverncolors.RenderDiagnostics;
import dev.branero.wyverncolors.ServerScope;
import dev.branero.wyverncolors.WyvernItemModels;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs the item model resolver's update of a stack through GuiColorRenderer, so the wrapped wyvern
 * models can draw their coloured icon, on the Wynncraft server and for the GUI and hand contexts.
 */
@Mixin(ItemModelResolver.class)
public abstract class ItemModelManagerMixin {
    /**
     * The resolver's own id-to-model lookup, handed on so GuiColorRenderer resolves models the
     * same way the resolver does.
     */
    @Shadow @Final private Function<Identifier, ItemModel> modelGetter;

    /**
     * HEAD runs before any layer is appended, so diagnostics see the stack before its wrapped
     * update.
     */
    @Inject(method = "appendItemLayers", at = @At("HEAD"))
    private void wyverncolors$enterManager(ItemStackRenderState state, ItemStack stack,
                                           ItemDisplayContext displayContext, Level level, ItemOwner owner,
                                           int seed, CallbackInfo ci) {
        RenderDiagnostics.managerEntered(stack, displayContext);
    }

    @WrapOperation(method = "appendItemLayers", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/item/ItemModel;update(Lnet/minecraft/client/renderer/item/ItemStackRenderState;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/client/renderer/item/ItemModelResolver;Lnet/minecraft/world/item/ItemDisplayContext;Lnet/minecraft/client/multiplayer/ClientLevel;Lnet/minecraft/world/entity/ItemOwner;I)V"))
    private void wyverncolors$renderColors(ItemModel model, ItemStackRenderState state, ItemStack stack,
                                           ItemModelResolver resolver, ItemDisplayContext displayContext,
                                           ClientLevel level, ItemOwner owner, int seed, Operation<Void> original) {
        RenderDiagnostics.wrappedCallEntered(displayContext);
        // Captures the original call with its exact arguments, so the pass-through path,
        // renderRoot and the recovery all run the same update.
        Runnable update = () -> original.call(model, state, stack, resolver, displayContext, level, owner, seed);
        // The context test runs first, and only a supported context asks ServerScope, which
        // accepts wynncraft.com and its subdomains.
        if (!WyvernItemModels.supportsContext(displayContext) || !ServerScope.isWynncraft()) {
            update.run();
            return;
        }
        // The recovery starts the layers afresh, so nothing the failed render drew is kept.
        GuiColorRenderer.renderRoot(state, stack, modelGetter,
                resource -> Minecraft.getInstance().getResourceManager().getResource(resource).isPresent(),
                update, () -> {
                    state.clear();
                    update.run();
                }, ColorFallbackWarnings::report);
    }
}
