package dev.branero.wyverncolors;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the supported, authoritative "Scale & Horn" appearance line in a wyvern's lore.
 * Conflicting duplicate lines fail closed, so one supported line cannot make a malformed tooltip valid.
 */
public final class AppearanceParser {

    private static final Pattern PAIR = Pattern.compile(
            "^(azure|cerulean|bronze|ebony|fledge|golden|hollow|infernal|jade|mystic) *[-\\u2010\\u2011\\u2012\\u2013\\u2014] *"
            + "(cinder|horn|kander|onyx|quartz|sapphire|rose|shell|ivory|tusk)$", Pattern.CASE_INSENSITIVE);

    private AppearanceParser() {}

    /** @return the parsed appearance, or empty if no recognized value or conflicting values are found */
    public static Optional<Appearance> parse(List<String> rawLore) {
        Appearance result = null;
        // Starts at 1 because the first lore line is skipped and never treated as an appearance.
        for (int i = 1; i < rawLore.size(); i++) {
            Matcher line = PAIR.matcher(normalize(rawLore.get(i)));
            if (!line.matches()) continue;
            Appearance candidate = new Appearance(
                    Appearance.Scale.valueOf(line.group(1).toUpperCase(Locale.ROOT)),
                    Appearance.Horn.valueOf(line.group(2).toUpperCase(Locale.ROOT)));
            // A second, different pair makes the whole result empty; repeating the same pair is
            // allowed.
            if (result != null && !result.equals(candidate)) return Optional.empty();
            result = candidate;
        }
        return Optional.ofNullable(result);
    }

    public static boolean isReinsModel(float model) {
        return model == 2790f || model == 2791f;
    }

    public static boolean isFluteModel(float model) {
        return model == 2797f;
    }

    public static boolean isWyvernModel(float model) {
        return isReinsModel(model) || isFluteModel(model);
    }

    static String normalize(String rawLine) {
        StringBuilder cleaned = new StringBuilder(rawLine.length());
        int i = 0;
        while (i < rawLine.length()) {
            int codePoint = rawLine.codePointAt(i);
            i += Character.charCount(codePoint);
            // A section sign drops itself and the following formatting code; a trailing section
            // sign is dropped alone.
            if (codePoint == '\u00A7' && i < rawLine.length()) {
                i += Character.charCount(rawLine.codePointAt(i));
            } else if (Character.getType(codePoint) != Character.PRIVATE_USE
                    && !isWynncraftSpacingGlyph(codePoint)) {
                // All whitespace and space separators become a plain space so the pattern's " *"
                // can match them.
                if (Character.isWhitespace(codePoint) || Character.isSpaceChar(codePoint)) {
                    cleaned.append(' ');
                } else {
                    cleaned.appendCodePoint(codePoint);
                }
            }
        }
        // Strip after cleaning, because removed glyphs may leave spaces at either end.
        return cleaned.toString().strip();
    }

    /**
     * Code points Wynncraft's font uses for spacing and icon glyphs; they carry no text
     * and are dropped like private-use characters.
     */
    private static boolean isWynncraftSpacingGlyph(int codePoint) {
        return codePoint == 0x0C0001
                || (codePoint >= 0x0CF000 && codePoint <= 0x0D1000)
                || codePoint == 0x0DFFFF;
    }
}
