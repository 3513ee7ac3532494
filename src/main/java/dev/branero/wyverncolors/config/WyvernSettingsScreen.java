/*
 * Keeps a working copy of the mod's settings, taken when the screen is built. The first three
 * buttons replace that copy and nothing is written until onClose hands it to WyvernSettings.save.
 * The potential buttons instead write through to a backend at once, chosen on every init. Done, or
 * any other path to onClose, saves and then shows the parent again.
 */
package dev.branero.wyverncolors.config;

import java.util.Locale;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * The mod's settings. The potential-text controls edit Wynntils' settings when its feature has
 * bound them, else the native ones, and are left out when neither is there. Done saves the mod's
 * settings and returns to the screen that opened this one.
 */
public final class WyvernSettingsScreen extends Screen {
    /**
     * Row pitch is a 20-pixel button plus a 4-pixel gap, so from y 32 the rows fall at 32, 56, 80
     * and so on.
     */
    private static final int ROW = 24;

    private final Screen parent;
    /**
     * The copy is a field, so rebuildWidgets after a reset keeps any toggles not yet saved.
     */
    private WyvernSettings settings = WyvernSettings.current();

    public WyvernSettingsScreen(Screen parent) {
        super(Component.translatable("screen.wyverncolors.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centres the 200-wide column: on a screen 400 wide, x is 100.
        int x = width / 2 - 100;
        int y = 32;
        addRenderableWidget(Button.builder(swapLabel(), button -> {
            // The record is immutable, so a toggle builds a new one with a single field flipped.
            settings = new WyvernSettings(!settings.swapColors(), settings.debugLogging(), settings.potentialOpacityPercent());
            button.setMessage(swapLabel());
        }).bounds(x, y, 200, 20).build());
        addRenderableWidget(Button.builder(debugLabel(), button -> {
            settings = new WyvernSettings(settings.swapColors(), !settings.debugLogging(), settings.potentialOpacityPercent());
            button.setMessage(debugLabel());
        }).bounds(x, y += ROW, 200, 20).build());
        // Each press lowers the opacity by 10 percent; from 0 it starts again at 100.
        addRenderableWidget(Button.builder(opacityLabel(), button -> {
            // Cycles 100, 90, …, 10, 0 and back to 100; an odd value such as 5 goes to 0 through
            // Math.max.
            int opacity = settings.potentialOpacityPercent();
            settings = new WyvernSettings(settings.swapColors(), settings.debugLogging(),
                    opacity <= 0 ? 100 : Math.max(0, opacity - 10));
            button.setMessage(opacityLabel());
        }).bounds(x, y += ROW, 200, 20).build());

        // Wynntils' bound backend wins. NativePotentialSettings.active is null while Wynntils is
        // installed, so if Wynntils is installed but has not bound yet, no potential controls
        // appear.
        PotentialSettings.Backend potential = PotentialSettings.available()
                ? PotentialSettings.backend() : NativePotentialSettings.active();
        if (potential != null) {
            // These handlers change the backend directly, not the working copy; the native backend
            // writes its file on each set.
            addRenderableWidget(Button.builder(overrideLabel(potential), button -> {
                potential.setOverrideEnabled(!potential.overrideEnabled());
                button.setMessage(overrideLabel(potential));
            }).bounds(x, y += ROW, 200, 20).build());
            addRenderableWidget(Button.builder(sizeLabel(potential), button -> {
                // nextSize steps by 10 and wraps: 140 gives 150, 150 gives 50, and 145 gives 150
                // through the clamp.
                potential.setFontSizePercent(PotentialSettings.nextSize(potential.fontSizePercent()));
                button.setMessage(sizeLabel(potential));
            }).bounds(x, y += ROW, 200, 20).build());
            addRenderableWidget(Button.builder(positionLabel(potential), button -> {
                potential.setPosition(potential.position() == PotentialPosition.TOP
                        ? PotentialPosition.BOTTOM : PotentialPosition.TOP);
                button.setMessage(positionLabel(potential));
            }).bounds(x, y += ROW, 200, 20).build());
            addRenderableWidget(Button.builder(Component.translatable("option.wyverncolors.potentialReset"), button -> {
                potential.resetDefaults();
                // rebuildWidgets runs init again, so every label shows the restored defaults.
                rebuildWidgets();
            }).bounds(x, y += ROW, 200, 20).build());
        }

        // Pinned 28 pixels above the bottom edge, however many rows are shown.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(x, height - 28, 200, 20).build());
    }

    @Override
    public void onClose() {
        // Saves even when nothing changed, which also lets RenderDiagnostics start afresh.
        WyvernSettings.save(settings);
        minecraft.setScreen(parent);
    }

    private Component swapLabel() {
        return Component.translatable("option.wyverncolors.swapColors", CommonComponents.optionStatus(settings.swapColors()));
    }

    private Component debugLabel() {
        return Component.translatable("option.wyverncolors.debugLogging", CommonComponents.optionStatus(settings.debugLogging()));
    }

    private Component opacityLabel() {
        return Component.translatable("option.wyverncolors.potentialOpacity", settings.potentialOpacityPercent());
    }

    private static Component overrideLabel(PotentialSettings.Backend potential) {
        return Component.translatable("option.wyverncolors.potentialOverride", CommonComponents.optionStatus(potential.overrideEnabled()));
    }

    private static Component sizeLabel(PotentialSettings.Backend potential) {
        return Component.translatable("option.wyverncolors.potentialSize", potential.fontSizePercent());
    }

    private static Component positionLabel(PotentialSettings.Backend potential) {
        // The key comes from the lower-cased enum name: BOTTOM reads
        // option.wyverncolors.position.bottom.
        return Component.translatable("option.wyverncolors.potentialPosition",
                Component.translatable("option.wyverncolors.position." + potential.position().name().toLowerCase(Locale.ROOT)));
    }
}
