/*
 * A Wynntils integer config that starts at 70 and passes every value through
 * PotentialSettings.clampSize in both setValue and store before delegating to the parent.
 */
package dev.branero.wyverncolors.compat;

import com.wynntils.core.persisted.config.Config;

import dev.branero.wyverncolors.config.PotentialSettings;

public final class FontSizeConfig extends Config<Integer> {
    public FontSizeConfig() { super(70); }

    @Override public void setValue(Integer value) { super.setValue(PotentialSettings.clampSize(value)); }
    @Override public void store(Integer value) { super.store(PotentialSettings.clampSize(value)); }
}
