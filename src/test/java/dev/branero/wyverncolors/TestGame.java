package dev.branero.wyverncolors;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.providers.BitmapProvider;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemLore;

/** The host's part the tests share: the game's font, the server joined, and items. */
public final class TestGame {
    private TestGame() {}

    /**
     * A bitmap font of 8x8 glyphs, one unit a pixel, each inked in columns 1 to 5 and rows 1 to 7:
     * a glyph's ink is inset 1 left, 1 top, 2 right and 0 bottom.
     */
    public static Font useFont() {
        String chars = "0123456789.k-";
        NativeImage image = new NativeImage(8 * chars.length(), 8, false);
        for (int cell = 0; cell < chars.length(); cell++) {
            for (int column = 1; column < 6; column++) {
                for (int row = 1; row < 8; row++) image.setPixel(cell * 8 + column, row, 0xFFFFFFFF);
            }
        }
        Minecraft.getInstance().font = new Font(List.of(new BitmapProvider(image, List.of(chars), 8)));
        return Minecraft.getInstance().font;
    }

    public static void join(String address) {
        Minecraft.getInstance().setCurrentServer(address == null ? null : new ServerData("server", address));
    }

    public static ItemStack item(String itemModel, float model, String name, String... lore) {
        ItemStack stack = new ItemStack(Items.POTION);
        stack.set(DataComponents.ITEM_MODEL, Identifier.parse(itemModel));
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(model), List.of(), List.of(), List.of()));
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        stack.set(DataComponents.LORE, new ItemLore(List.of(lore).stream().map(line -> (Component) Component.literal(line)).toList()));
        return stack;
    }
}
