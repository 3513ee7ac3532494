package dev.branero.wyverncolors.config;

/**
 * The potential-text settings shared with Wynntils: its item overlay feature binds itself as the
 * backend when it is constructed, and keeps the values in Wynntils' own config.
 */
public final class PotentialSettings {
    public static final PotentialPosition DEFAULT_POSITION = PotentialPosition.BOTTOM;
    private static final int MIN_SIZE = 50;
    private static final int MAX_SIZE = 150;

    private static Backend backend;

    private PotentialSettings() {}

    public interface Backend {
        int fontSizePercent();

        PotentialPosition position();

        boolean overrideEnabled();

        /** Whether the mount label currently shows the potential stat. */
        boolean potentialSelected();

        void setFontSizePercent(int value);

        void setPosition(PotentialPosition value);

        /** Moves a legacy "at bottom = false" setting to the TOP position, once. */
        void migrateLegacyPosition();

        void setOverrideEnabled(boolean value);

        void resetDefaults();
    }

    public static void bind(Backend settings) {
        backend = settings;
    }

    /** null until Wynntils' feature has bound itself. */
    public static Backend backend() {
        return backend;
    }

    public static boolean available() {
        return backend != null;
    }

    public static int clampSize(int percent) {
        return Math.max(MIN_SIZE, Math.min(MAX_SIZE, percent));
    }

    /** The next size the settings screen offers, wrapping from the largest to the smallest. */
    static int nextSize(int percent) {
        return percent >= MAX_SIZE ? MIN_SIZE : clampSize(percent + 10);
    }
}
