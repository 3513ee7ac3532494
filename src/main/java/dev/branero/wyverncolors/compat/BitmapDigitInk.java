/*
 * Declares one no-argument hook, wyverncolors$measureDigit, for implementing types.
 */
package dev.branero.wyverncolors.compat;

public interface BitmapDigitInk {
    void wyverncolors$measureDigit();
}
