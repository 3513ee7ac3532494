/*
 * Reads a mount item's lore lines and yields one potential number, or empty when the item does not
 * look like a mount or its lines disagree. parse first requires either a display name wrapped in a
 * fixed marker and ending in a mount item word, or lore that AppearanceParser recognises. It then
 * scans every lore line after the first for a potential line and for stat lines, and the stats'
 * maximums are summed and preferred over the stated potential. estimateMaximum recovers a maximum
 * from a stat line's glyph bar when no bracketed value is given, and color maps the final number
 * to an ARGB colour band.
 */
package dev.branero.wyverncolors;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MountPotentialParser {
    /**
     * Matches a normalised line such as "1.2k Potential"; group 2 is the optional k that
     * multiplies the number by 1000.
     */
    private static final Pattern POTENTIAL = Pattern.compile("^(\\d+(?:\\.\\d+)?)([kK]?) +Potential$");
    private static final Pattern MOUNT_NAME = Pattern.compile(".+ (Saddle|Reins|Harness|Whistle|Flute|Ocarina)$");
    /**
     * Group 2 is never read: group 3 is taken as the current value and the optional bracketed
     * group 4 as the maximum, so "Speed: 12/20 (30)" gives current 20 and maximum 30.
     */
    private static final Pattern STAT = Pattern.compile(
            "^(Speed|Acceleration|Jump Height|Altitude|Energy|Handling|Toughness|Boost|Training)\\s*:?\\s*(\\d+)\\s*/\\s*(\\d+)(?:\\s*\\((\\d+)\\))?\\s*$");

    private MountPotentialParser() {}

    public static OptionalInt parse(List<String> lore) {
        return parse(lore, null);
    }

    public static OptionalInt parse(List<String> lore, String displayName) {
        boolean hiddenMount = displayName != null && displayName.startsWith("\uDAFC\uDC00") && displayName.endsWith("\uDAFC\uDC00")
                && MOUNT_NAME.matcher(AppearanceParser.normalize(displayName)).matches();
        boolean identifiedMount = AppearanceParser.parse(lore).isPresent();
        if (!hiddenMount && !identifiedMount) return OptionalInt.empty();

        Integer potential = null;
        Map<String, Integer> maximums = new HashMap<>();
        // Index 0 is skipped, so the first lore line never counts as a potential or stat line.
        for (int i = 1; i < lore.size(); i++) {
            String rawLine = lore.get(i);
            String line = AppearanceParser.normalize(rawLine);
            Matcher direct = POTENTIAL.matcher(line);
            try {
                if (direct.matches()) {
                    // BigDecimal keeps "1.2k" exact (1.2 × 1000 = 1200); intValueExact throws for
                    // a leftover fraction such as "1.25" or a value past int range, and the catch
                    // turns that into empty.
                    BigDecimal value = new BigDecimal(direct.group(1))
                            .multiply(direct.group(2).isEmpty() ? BigDecimal.ONE : BigDecimal.valueOf(1_000));
                    int parsed = value.intValueExact();
                    // Two potential lines with different values make the item ambiguous, so
                    // nothing is returned.
                    if (potential != null && potential != parsed) return OptionalInt.empty();
                    potential = parsed;
                    continue;
                }

                Matcher stat = STAT.matcher(line);
                if (stat.matches()) {
                    int current = Integer.parseInt(stat.group(3));
                    int maximum = stat.group(4) == null ? estimateMaximum(rawLine, current) : Integer.parseInt(stat.group(4));
                    int labelStart = rawLine.indexOf(stat.group(1));
                    // An Energy line with the 57379 code point before its label is ignored
                    // entirely; a labelStart of -1 is clamped to 0, so then only an empty prefix
                    // is checked.
                    if (stat.group(1).equals("Energy") && rawLine.substring(0, Math.max(0, labelStart)).codePoints()
                            .anyMatch(codePoint -> codePoint == 57379)) continue;
                    // A stat that appears twice must report the same maximum both times, or the
                    // result is empty.
                    Integer previous = maximums.put(stat.group(1), maximum);
                    if (previous != null && previous != maximum) return OptionalInt.empty();
                }
            } catch (ArithmeticException | NumberFormatException exception) {
                return OptionalInt.empty();
            }
        }

        if (potential == null) return OptionalInt.empty();
        if (!maximums.isEmpty()) {
            try {
                int sum = 0;
                for (int maximum : maximums.values()) sum = Math.addExact(sum, maximum);
                // The sum of stat maximums wins over the stated potential, e.g. maximums 100 and
                // 80 give 180 even if the line says 150; only a zero sum falls back to the stated
                // potential.
                return sum > 0 ? OptionalInt.of(sum) : OptionalInt.of(potential);
            } catch (ArithmeticException overflow) {
                return OptionalInt.empty();
            }
        }
        return OptionalInt.of(potential);
    }

    /**
     * Treats the fill of the last bar glyph as a fraction of 36 and scales the current value up by
     * it. Only glyphs after the first 57379 at or after the slash are counted; each of two code
     * point ranges maps to a fill of 1 to 36, and 851977 resets the fill to 0. Fewer than two
     * bars, a fill of 0 or a full fill of 36 return the current value unchanged, which also keeps
     * the divisor above zero. E.g. current 45 with fill 9 gives round(45 / 0.75) = 60.
     */
    private static int estimateMaximum(String rawLine, int current) {
        int solidus = rawLine.indexOf('/');
        int partialBar = rawLine.indexOf(57379, Math.max(0, solidus));
        if (partialBar < 0) return current;
        int bars = 0;
        int lastFill = 0;
        for (int codePoint : rawLine.substring(partialBar + 1).codePoints().toArray()) {
            if (codePoint >= 57344 && codePoint <= 57379) {
                bars++;
                lastFill = codePoint - 57344 + 1;
            } else if (codePoint >= 61440 && codePoint <= 61475) {
                bars++;
                lastFill = codePoint - 61440 + 1;
            } else if (codePoint == 851977) {
                bars++;
                lastFill = 0;
            }
        }
        if (bars < 2 || lastFill <= 0 || lastFill >= 36) return current;
        return Math.round(current / (1F - lastFill / 36F));
    }

    /**
     * Higher bands are checked first, so 1200 stops at the 1185 threshold; anything below 555,
     * negatives included, gets the last colour.
     */
    public static int color(int potential) {
        if (potential >= 1_500) return 0xFF55FFFF;
        if (potential >= 1_185) return 0xFF55FF55;
        if (potential >= 870) return 0xFFFFFF55;
        if (potential >= 555) return 0xFFFFAA00;
        return 0xFFFF5555;
    }
}
