package dev.branero.wyverncolors.config;

import java.nio.file.Path;

/**
 * The potential-text settings used while Wynntils is not installed, kept in their own JSON file;
 * with Wynntils its own label is restyled instead, from the settings in Wynntils' config.
 */
public final class NativePotentialSettings implements PotentialSettings.Backend {
    private static NativePotentialSettings active;

    private transient Path file;
    private boolean overrideEnabled = true;
    private int fontSizePercent = 70;
    private PotentialPosition position = PotentialSettings.DEFAULT_POSITION;

    public static void initialize(Path path, boolean wynntilsInstalled) {
        NativePotentialSettings settings = WyvernSettings.read(path, NativePotentialSettings.class, new NativePotentialSettings());
        settings.file = path;
        active = wynntilsInstalled ? null : settings;
    }

    /** The settings, or null before initialize and while Wynntils is installed. */
    public static NativePotentialSettings active() {
        return active;
    }

    @Override public boolean overrideEnabled() { return overrideEnabled; }

    @Override public int fontSizePercent() { return PotentialSettings.clampSize(fontSizePercent); }

    @Override public PotentialPosition position() { return position; }

    /** The native renderer draws the potential whenever a mount has one. */
    @Override public boolean potentialSelected() { return true; }

    @Override
    public void setOverrideEnabled(boolean value) {
        overrideEnabled = value;
        save();
    }

    @Override
    public void setFontSizePercent(int value) {
        fontSizePercent = PotentialSettings.clampSize(value);
        save();
    }

    @Override
    public void setPosition(PotentialPosition value) {
        position = value;
        save();
    }

    /** This file never held the legacy toggle. */
    @Override public void migrateLegacyPosition() {}

    @Override
    public void resetDefaults() {
        NativePotentialSettings defaults = new NativePotentialSettings();
        overrideEnabled = defaults.overrideEnabled;
        fontSizePercent = defaults.fontSizePercent;
        position = defaults.position;
        save();
    }

    private void save() {
        WyvernSettings.write(file, this);
    }
}
