// Stand-in for Wynntils' HiddenConfig: a config kept in the file but not shown in the settings UI.
package com.wynntils.core.persisted.config;

public class HiddenConfig<T> extends Config<T> {
    // The stand-in has no settings UI, so it behaves exactly like Config.
    public HiddenConfig(T defaultValue) {
        super(defaultValue);
    }
}
