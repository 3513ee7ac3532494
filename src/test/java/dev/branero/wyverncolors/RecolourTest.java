/*
 * Checks how reins are recoloured through the item model pipeline. The pack written in start maps
 * wynn:reins to a vanilla saddle model, and render resolves a stack for the GUI and returns the
 * layers it chose. An appearance read from the lore swaps in the mod's saddle model with tints,
 * and a Mystic scale adds a sparkles layer; other inputs keep the vanilla model. The later tests
 * call GuiColorRenderer directly with injected model lookups, resource checks and reporters. They
 * cover missing assets, a throwing model that is remembered until a resource reload, and debug
 * output on standard error.
 */
package dev.branero.wyverncolors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.branero.wyverncolors.config.WyvernSettings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.FabricClientStart;

class RecolourTest {
    /**
     * This is the model id that the pack's reins.json points at, and so what every fallback case
     * expects.
     */
    private static final String VANILLA = "minecraft:item/wynn/mount/wyvern_saddle";
    @TempDir static Path game;

    @BeforeAll
    static void start() throws Exception {
        FabricClientStart.start(game);
        // The server's pack: its reins item resolves to the wyvern saddle model.
        Path items = Files.createDirectories(game.resolve("pack/assets/wynn/items"));
        // The items definition holds one plain minecraft:model, so without the mod the reins
        // resolve to VANILLA as a single layer.
        Files.writeString(items.resolve("reins.json"), "{\"model\":{\"type\":\"minecraft:model\",\"model\":\"" + VANILLA + "\"}}");
        Minecraft.getInstance().getResourceManager().addPack(game.resolve("pack"));
        Minecraft.getInstance().player = new LocalPlayer();
    }

    @BeforeEach
    void join() {
        // GuiColorRenderer keeps state across renders, such as the remembered failures the third
        // test relies on, so it is reset before each test. The join after it puts the client back
        // on Wynncraft.
        GuiColorRenderer.resetForTests();
        TestGame.join("play.wynncraft.com");
    }

    private static ItemStack reins(String... appearance) {
        List<String> lore = new ArrayList<>(List.of("Mount"));
        lore.addAll(List.of(appearance));
        // Every reins item has "Mount" as its first lore line, followed by the given appearance
        // lines; with no arguments only "Mount" remains.
        return TestGame.item("wynn:reins", 2790, "Wyvern Reins", lore.toArray(String[]::new));
    }

    private static List<ItemStackRenderState.LayerRenderState> render(ItemStack stack) {
        ItemStackRenderState state = new ItemStackRenderState();
        new ItemModelResolver(Minecraft.getInstance().getModelManager())
                .updateForTopItem(state, stack, ItemDisplayContext.GUI, null, null, 0);
        return state.layers();
    }

    private static List<Integer> tints(ItemStackRenderState.LayerRenderState layer) {
        // Masks off the alpha byte so only RGB is compared; 0xFF123456 compares as 0x123456.
        return Arrays.stream(layer.tints()).map(tint -> tint & 0xFFFFFF).boxed().toList();
    }

    @Test
    void recoloursReinsFromTheirLore() {
        Appearance azureIvory = new Appearance(Appearance.Scale.AZURE, Appearance.Horn.IVORY);
        ItemStackRenderState.LayerRenderState layer = render(reins("Azure - Ivory")).get(0);
        assertEquals("wyverncolors:item/saddle", layer.model().toString());
        // Without the swap, the layer carries the appearance's plain modelTints().
        assertEquals(azureIvory.modelTints(), tints(layer));
        // A Mystic scale adds a second sparkles layer over the saddle.
        assertEquals(List.of("wyverncolors:item/saddle", "wyverncolors:item/sparkles"),
                render(reins("Mystic - Ivory")).stream().map(drawn -> drawn.model().toString()).toList());

        // The first flag swaps scale and horn colours, which selects the swapped model and
        // modelTints(true).
        WyvernSettings.save(new WyvernSettings(true, false, 100));
        try {
            layer = render(reins("Azure - Ivory")).get(0);
            assertEquals("wyverncolors:item/saddle_swapped", layer.model().toString());
            assertEquals(azureIvory.modelTints(true), tints(layer));
        } finally {
            WyvernSettings.save(WyvernSettings.DEFAULTS);
        }
    }

    @Test
    void fallsBackToTheVanillaIcon() {
        TestGame.join("example.net");
        // Off Wynncraft the mod leaves the vanilla model alone.
        assertEquals(VANILLA, render(reins("Azure - Ivory")).get(0).model().toString());
        TestGame.join("play.wynncraft.com");
        // Reins whose lore names two appearances also keep the vanilla model.
        assertEquals(VANILLA, render(reins("Azure - Ivory", "Jade - Tusk")).get(0).model().toString());
        ItemStack bare = reins();
        // Without appearance lore and without custom model data, the vanilla model stays.
        bare.set(DataComponents.CUSTOM_MODEL_DATA, null);
        assertEquals(VANILLA, render(bare).get(0).model().toString());

        List<String> kinds = new ArrayList<>();
        List<ItemModel> drawn = new ArrayList<>();
        ItemModel vanilla = Minecraft.getInstance().getModelManager().getItemModel(Identifier.parse("wynn:reins"));
        // The resource check reports every white.png as missing. The renderer then draws the
        // vanilla model once and makes one report of kind "model-assets".
        GuiColorRenderer.render(reins("Azure - Ivory"), WyvernItemModels.Role.REINS, vanilla,
                Minecraft.getInstance().getModelManager()::getItemModel, resource -> !resource.getPath().endsWith("white.png"),
                (model, stack) -> drawn.add(model), () -> {}, (kind, identity, message, failure) -> kinds.add(kind));
        assertEquals(List.of(vanilla), drawn);
        assertEquals(List.of("model-assets"), kinds);
    }

    @Test
    void aFailingRenderDrawsVanillaOnceNoticedAndRetriesAfterAReload() {
        int[] attempts = {0};
        // A model whose update always throws, counting each attempt.
        ItemModel failing = (state, stack, resolver, context, level, owner, seed) -> {
            attempts[0]++;
            throw new IllegalStateException("broken model");
        };
        // discover wraps a delegate that puts down VANILLA as a single layer.
        ItemModel wrapper = WyvernItemModels.discover(WyvernItemModels.REINS,
                (state, stack, resolver, context, level, owner, seed) -> state.newLayer().setModel(Identifier.parse(VANILLA)));
        ItemStack azure = reins("Azure - Ivory");
        ItemStack jade = reins("Jade - Tusk");
        List<String> layers = new ArrayList<>();
        Runnable frame = () -> {
            for (ItemStack stack : List.of(azure, jade)) {
                ItemStackRenderState state = new ItemStackRenderState();
                Runnable update = () -> wrapper.update(state, stack, null, ItemDisplayContext.GUI, null, null, 0);
                // Each frame renders both stacks through renderRoot with a lookup that returns the
                // failing model for any id. The runnable that clears the half-built state and runs
                // the update again is how each stack still ends with the vanilla layer.
                GuiColorRenderer.renderRoot(state, stack, model -> failing, resource -> true, update, () -> {
                    state.clear();
                    update.run();
                }, ColorFallbackWarnings::report);
                state.layers().forEach(layer -> layers.add(layer.model().toString()));
            }
        };

        frame.run();
        // Both stacks end with the vanilla layer, and each tried the failing model once.
        assertEquals(List.of(VANILLA, VANILLA), layers);
        assertEquals(2, attempts[0]);
        assertEquals(1, Minecraft.getInstance().gui.getChat().messages().size());
        // A failed render stays vanilla without trying again, until resources reload.
        frame.run();
        // Still 2 attempts: the second frame does not call the failing model again.
        assertEquals(2, attempts[0]);
        // After a reload both stacks try again, adding 2 attempts, but no second chat message
        // appears.
        Minecraft.getInstance().reloadResourcePacks();
        frame.run();
        assertEquals(4, attempts[0]);
        assertEquals(1, Minecraft.getInstance().gui.getChat().messages().size());
    }

    @Test
    void debugLoggingRecordsACandidateSnapshot() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The second flag turns on debug logging.
        WyvernSettings.save(new WyvernSettings(false, true, 100));
        // Standard error is captured because the debug log is written there, and it is restored in
        // finally even if rendering throws.
        System.setErr(new PrintStream(log, true));
        try {
            render(reins("Golden - Onyx"));
        } finally {
            System.setErr(err);
            WyvernSettings.save(WyvernSettings.DEFAULTS);
        }
        // The log line names candidate 1, the stack's real item (a potion, as TestGame.item makes)
        // and its item-model component.
        assertTrue(log.toString().contains("candidate=1 item=minecraft:potion itemModel=wynn:reins"), log.toString());
    }
}
