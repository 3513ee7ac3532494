// Stand-in for Wynntils' ItemTextOverlayFeature: draws a short text label over item slots.
package com.wynntils.features.inventory;

import com.wynntils.core.persisted.Persisted;
import com.wynntils.core.persisted.config.Config;
import com.wynntils.core.text.StyledText;
import com.wynntils.models.mount.type.ConfigMountStat;
import com.wynntils.utils.colors.CustomColor;
import com.wynntils.utils.render.FontRenderer;
import com.wynntils.utils.render.TextRenderSetting;
import com.wynntils.utils.render.TextRenderTask;
import com.wynntils.utils.render.type.HorizontalAlignment;
import com.wynntils.utils.render.type.TextShadow;
import com.wynntils.utils.render.type.VerticalAlignment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

import org.joml.Matrix3x2fStack;

/**
 * Only mount items get a label in the stand-in: the stat chosen by mountItemStat, drawn in the
 * slot's bottom-right corner at three quarters of the font size, white with a drop shadow.
 */
public class ItemTextOverlayFeature {
    /** The label's right/bottom edge sits at (slotX + 17, slotY + 17), just past the 16x16 item. */
    private static final int LABEL_X_OFFSET = 17;
    private static final int LABEL_Y_OFFSET = 17;
    private static final float LABEL_SCALE = 0.75f;
    private static final TextRenderSetting LABEL_SETTING = new TextRenderSetting(
            CustomColor.fromInt(0xFFFFFFFF), HorizontalAlignment.RIGHT, VerticalAlignment.BOTTOM, TextShadow.NORMAL);

    /** A potential line such as "1.2k Potential"; group 1 is the value. */
    private static final Pattern POTENTIAL_LINE = Pattern.compile("^(\\S+)\\s+Potential$");
    /** The value at the start of a stat line's remainder, e.g. "12" in ": 12/20 (30)". */
    private static final Pattern STAT_VALUE = Pattern.compile("^\\s*:?\\s*(\\d+(?:\\.\\d+)?[kK]?)");

    @Persisted(i18nKey = "feature.wynntils.itemTextOverlay.mountItemStat")
    private final Config<ConfigMountStat> mountItemStat = new Config<>(ConfigMountStat.POTENTIAL);

    public ItemTextOverlayFeature() {}

    /** Called by the host for each slot it renders: draws the slot's label, if it has one. */
    public void onRenderSlot(GuiGraphics graphics, Slot slot) {
        drawTextOverlay(graphics, slot, slot.x, slot.y, true);
    }

    /**
     * isInventory is true for a container slot and false for the hotbar; the stand-in draws both
     * the same way. The pose is only scaled: the label's position is divided by the scale instead.
     */
    private void drawTextOverlay(GuiGraphics graphics, Slot slot, int slotX, int slotY, boolean isInventory) {
        TextOverlayInfo info = getOverlayInfo(slot.getItem());
        if (info == null) return;
        TextOverlay overlay = info.getTextOverlay();
        if (overlay == null) return;

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.scale(overlay.scale(), overlay.scale());
        FontRenderer.getInstance().renderText(
                graphics,
                (slotX + overlay.xOffset()) / overlay.scale(),
                (slotY + overlay.yOffset()) / overlay.scale(),
                overlay.task());
        pose.popMatrix();
    }

    /** A mount item (one with a potential lore line) gets a MountItemOverlay; any other item none. */
    private TextOverlayInfo getOverlayInfo(ItemStack item) {
        if (item.isEmpty()) return null;
        return statValue(loreLines(item), ConfigMountStat.POTENTIAL) != null ? new MountItemOverlay(item) : null;
    }

    private static List<String> loreLines(ItemStack item) {
        ItemLore lore = item.get(DataComponents.LORE);
        return lore == null ? List.of() : lore.lines().stream().map(Component::getString).toList();
    }

    /** The stat's value as the lore writes it (e.g. "1.2k" or "12"), or null when no line has it. */
    private static String statValue(List<String> lore, ConfigMountStat stat) {
        for (String rawLine : lore) {
            String line = rawLine.strip();
            if (stat == ConfigMountStat.POTENTIAL) {
                Matcher potential = POTENTIAL_LINE.matcher(line);
                if (potential.matches()) return potential.group(1);
            } else if (line.startsWith(stat.getLoreName())) {
                Matcher value = STAT_VALUE.matcher(line.substring(stat.getLoreName().length()));
                if (value.find()) return value.group(1);
            }
        }
        return null;
    }

    /** Something that can give a slot's label. */
    public interface TextOverlayInfo {
        /** The label to draw, or null for none. */
        TextOverlay getTextOverlay();
    }

    /** A label: its text task, its offset from the slot's corner and its scale. */
    public record TextOverlay(TextRenderTask task, int xOffset, int yOffset, float scale) {}

    /** The label of a mount item: the stat this feature's mountItemStat selects. */
    private final class MountItemOverlay implements TextOverlayInfo {
        private final ItemStack item;

        private MountItemOverlay(ItemStack item) {
            this.item = item;
        }

        @Override
        public TextOverlay getTextOverlay() {
            String value = statValue(loreLines(item), mountItemStat.get());
            if (value == null) return null;
            TextRenderTask task = new TextRenderTask(StyledText.fromString(value), LABEL_SETTING);
            return new TextOverlay(task, LABEL_X_OFFSET, LABEL_Y_OFFSET, LABEL_SCALE);
        }
    }
}
