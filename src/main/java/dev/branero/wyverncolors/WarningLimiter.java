/*
 * Tracks distinct failure signatures and tells the caller whether to log details, a single limit
 * notice or nothing.
 */
package dev.branero.wyverncolors;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports the first 32 failure signatures in detail, then summarizes the remainder exactly once.
 */
public final class WarningLimiter {
    private static final int MAX_DETAILS = 32;

    public enum Decision { DETAIL, LIMIT, SUPPRESS }

    private final Set<String> reported = new HashSet<>();
    private boolean limitReported;

    /**
     * A signature already stored always gets SUPPRESS. New ones get DETAIL until 32 are stored;
     * later signatures are never stored, so the first of them gets LIMIT and every one after that
     * gets SUPPRESS.
     */
    public Decision record(String signature) {
        if (reported.contains(signature)) return Decision.SUPPRESS;
        if (reported.size() < MAX_DETAILS) {
            reported.add(signature);
            return Decision.DETAIL;
        }
        if (limitReported) return Decision.SUPPRESS;
        limitReported = true;
        return Decision.LIMIT;
    }
}
