// The example: plays the host's part of a session with one loader's stand-in. It starts the mod as
// that loader does, runs the mod's config screen, then renders the session file's items (the
// server, and per item its model, lore and name) through the game's item renderer and slot
// decorations, and Wynntils' label when Wynntils is there; then reloads resources and renders again.
package example;

import com.google.gson.Gson;
import com.mojang.blaze3d.platform.NativeImage;
import com.wynntils.core.persisted.config.ConfigManager;
import com.wynntils.features.inventory.ItemTextOverlayFeature;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.font.providers.BitmapProvider;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemLore;

public final class Example {
    /**
     * The shape Gson fills from the session file. render pairs items with stacks by index, so the
     * list order is also the output order.
     */
    record Session(String server, List<Item> items) {}

    /**
     * itemModel is both the id the stack carries and the path of the definition written into the
     * server pack; packModel is the model that definition points to; floats become custom model
     * data.
     */
    record Item(String note, String itemModel, String packModel, List<Float> floats, String name, List<String> lore) {}

    public static void main(String[] args) throws Exception {
        // args[0] names the loader and args[1] the session file.
        String loader = args[0];
        Session session = new Gson().fromJson(Files.readString(Path.of(args[1])), Session.class);
        // Each loader gets its own directory under target, so config files from different loaders
        // never mix.
        Path gameDir = Path.of("target", "run-" + loader);
        Minecraft minecraft = Minecraft.getInstance();
        // Installs the font from defaultFont, which has glyphs only for digits, '.', 'k' and '-',
        // so the slot labels drawn in render have something to measure.
        minecraft.font = defaultFont();

        // An unknown loader name throws before any class is loaded.
        String start = switch (loader) {
            case "fabric" -> "standin.FabricClientStart";
            case "forge" -> "standin.ForgeClientStart";
            case "neoforge" -> "standin.NeoForgeClientStart";
            default -> throw new IllegalArgumentException("loader: fabric, forge or neoforge");
        };
        Class<?> loaderStart = Class.forName(start);
        // start is found by name and invoked as a static method, with a null receiver and the game
        // directory.
        loaderStart.getMethod("start", Path.class).invoke(null, gameDir);
        // Wynntils counts as present when its feature class loads. When it is absent the helper
        // stays null and every Wynntils step below is skipped.
        Wynntils wynntils = present("com.wynntils.features.inventory.ItemTextOverlayFeature")
                ? new Wynntils(gameDir.resolve("wynntils.json")) : null;

        System.out.println("== Config screen (" + loader + (wynntils != null ? " with Wynntils" : "") + ")");
        // An empty anonymous Screen serves as the parent, so the identity check after the presses
        // shows whether a button returned to it.
        Screen parent = new Screen(Component.literal("Mods")) {};
        minecraft.setScreen(parent);
        loaderStart.getMethod("openConfigScreen", String.class, Screen.class).invoke(null, "wyverncolors", parent);
        // The children are copied first because a press may rebuild the widgets (reset) or swap
        // the screen (Done), which would change the live list mid-loop.
        for (AbstractWidget widget : new ArrayList<>(minecraft.screen.children())) {
            String before = widget.getMessage().getString();
            ((Button) widget).onPress();
            // The label is read again after the press; each handler sets a fresh message showing
            // the new value.
            System.out.println("pressed [" + before + "] -> [" + widget.getMessage().getString() + "]");
        }
        System.out.println("back on the parent screen: " + (minecraft.screen == parent));
        // Files are sorted by name so output order never depends on directory listing order; the
        // config directory must already exist or Files.list throws.
        try (Stream<Path> files = Files.list(gameDir.resolve("config"))) {
            for (Path file : files.sorted().toList()) System.out.println(file.getFileName() + ": " + Files.readString(file));
        }
        if (wynntils != null) System.out.println("wynntils.json: " + Files.readString(gameDir.resolve("wynntils.json")));

        System.out.println("== Game on " + session.server());
        // The address decides whether the model wrapping applies, since ServerScope checks the
        // current server's ip.
        minecraft.setCurrentServer(new ServerData("Wynncraft", session.server()));
        minecraft.player = new LocalPlayer();
        Path pack = gameDir.resolve("server-pack");
        List<ItemStack> stacks = new ArrayList<>();
        for (Item item : session.items()) {
            Identifier model = Identifier.parse(item.itemModel());
            // The definition path follows the id: "a:b/c" becomes assets/a/items/b/c.json.
            Path definition = pack.resolve("assets/" + model.getNamespace() + "/items/" + model.getPath() + ".json");
            Files.createDirectories(definition.getParent());
            Files.writeString(definition, "{\"model\":{\"type\":\"minecraft:model\",\"model\":\"" + item.packModel() + "\"}}");
            // Every stack is a potion; only the components carry the session's data.
            ItemStack stack = new ItemStack(Items.POTION);
            stack.set(DataComponents.ITEM_MODEL, model);
            // Only the float list of custom model data is filled; the other three lists stay
            // empty.
            stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(item.floats(), List.of(), List.of(), List.of()));
            stack.set(DataComponents.CUSTOM_NAME, Component.literal(item.name()));
            // The cast widens each literal to Component so the list type matches what ItemLore
            // takes.
            stack.set(DataComponents.LORE, new ItemLore(item.lore().stream().map(line -> (Component) Component.literal(line)).toList()));
            stacks.add(stack);
        }
        // The first render runs with the pack added; reloadResourcePacks then runs before the
        // second render, so the output shows whether the models survive a reload.
        minecraft.getResourceManager().addPack(pack);
        render(session, stacks, wynntils);
        System.out.println("== After a resource reload");
        minecraft.reloadResourcePacks();
        render(session, stacks, wynntils);
        System.out.println("== Chat");
        // Printed last, so chat lines sent during both renders appear together.
        minecraft.gui.getChat().messages().forEach(message -> System.out.println(message.getString()));
    }

    /**
     * For each stack, prints the resolved layers in two contexts, then draws its slot decorations
     * and prints every recorded string.
     */
    private static void render(Session session, List<ItemStack> stacks, Wynntils wynntils) {
        // Built from the model manager current at each call, so the second render resolves against
        // the reloaded models.
        ItemModelResolver resolver = new ItemModelResolver(Minecraft.getInstance().getModelManager());
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack stack = stacks.get(i);
            System.out.println("-- " + session.items().get(i).note());
            for (ItemDisplayContext context : List.of(ItemDisplayContext.GUI, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)) {
                ItemStackRenderState state = new ItemStackRenderState();
                // No level or owner and seed 0. This call enters appendItemLayers, where
                // ItemModelManagerMixin wraps each model update.
                resolver.updateForTopItem(state, stack, context, null, null, 0);
                for (ItemStackRenderState.LayerRenderState layer : state.layers()) {
                    // Masks away alpha and prints six hex digits: tint 0xFF3366CC prints 3366CC.
                    List<String> tints = Arrays.stream(layer.tints()).mapToObj(tint -> String.format("%06X", tint & 0xFFFFFF)).toList();
                    System.out.println("  " + context + " layer " + layer.model() + " tints " + tints);
                }
            }
            // A fresh GuiGraphics per stack, so drawnStrings holds only this slot's strings.
            GuiGraphics graphics = new GuiGraphics();
            // Slots sit 18 pixels apart from x 8 on row 84: index 0 at (8,84), index 2 at (44,84).
            int x = 8 + 18 * i, y = 84;
            // Null count text. DrawContextMixin adds the native potential number when this method
            // returns.
            graphics.renderItemDecorations(Minecraft.getInstance().font, stack, x, y, null);
            // The Wynntils label goes onto the same graphics after the vanilla decorations, so
            // both show in the listing.
            if (wynntils != null) wynntils.drawLabel(graphics, stack, x, y);
            for (GuiGraphics.DrawnString drawn : graphics.drawnStrings()) {
                // Colour is printed as eight hex digits, alpha included; position and scale to two
                // decimals.
                System.out.printf("  slot (%d,%d) drew \"%s\" colour %08X at (%.2f, %.2f) scale %.2f%n",
                        x, y, drawn.text(), drawn.color(), drawn.x(), drawn.y(), drawn.scale());
            }
        }
    }

    /** Wynntils' part: its item overlay feature, its config file, and the label it draws over a slot. */
    private static final class Wynntils {
        private final ItemTextOverlayFeature feature = new ItemTextOverlayFeature();

        Wynntils(Path config) {
            // Loads the feature's options from the given file before any label is drawn.
            new ConfigManager(config, feature).loadConfigOptions(false, false);
        }

        void drawLabel(GuiGraphics graphics, ItemStack stack, int x, int y) {
            // Wraps the stack in a Slot at the slot corner and passes it to the feature's slot
            // hook.
            feature.onRenderSlot(graphics, new Slot(stack, x, y));
        }
    }

    /** The default font's bitmap provider, from an image the example paints: a block of ink per glyph. */
    private static Font defaultFont() {
        String chars = "0123456789.k-";
        // One 8×8 cell per character, side by side: 13 characters make a 104×8 image.
        NativeImage image = new NativeImage(8 * chars.length(), 8, false);
        for (int cell = 0; cell < chars.length(); cell++) {
            // Ink fills columns 1–5 and rows 1–7 of each cell. GlyphInkInsets.scan at scale 1
            // would find insets of left 1, top 1, right 8-1-5 = 2 and bottom 8-1-7 = 0.
            for (int column = 1; column < 6; column++) {
                for (int row = 1; row < 8; row++) image.setPixel(cell * 8 + column, row, 0xFFFFFFFF);
            }
        }
        return new Font(List.of(new BitmapProvider(image, List.of(chars), 8)));
    }

    /**
     * The one-argument Class.forName also initializes the class; only ClassNotFoundException
     * yields false.
     */
    private static boolean present(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException absent) {
            return false;
        }
    }
}
