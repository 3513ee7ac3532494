package dev.branero.wyverncolors.config;

/**
 * Where the potential text sits in its slot. BOTTOM is the default, as the legacy "at bottom"
 * toggle was on by default.
 */
public enum PotentialPosition {
    TOP, BOTTOM
}
