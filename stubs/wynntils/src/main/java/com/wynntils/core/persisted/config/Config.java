// Stand-in for Wynntils' Config: one option's value, its default, and whether the user changed it.
package com.wynntils.core.persisted.config;

public class Config<T> {
    private final T defaultValue;
    private T value;
    private boolean userEdited;

    public Config(T defaultValue) {
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public T get() {
        return value;
    }

    /** Sets the value; it is not marked as user-edited until touched() is called. */
    public void setValue(T value) {
        store(value);
    }

    /** Where every new value lands, both from setValue and from loading the file. */
    protected void store(T value) {
        this.value = value;
    }

    /** Marks the option as changed by the user and saves the config file. */
    public void touched() {
        userEdited = true;
        ConfigManager manager = ConfigManager.current;
        if (manager != null) manager.saveConfig();
    }

    /** True once the user changed the option, or a saved value was loaded for it. */
    public boolean userEdited() {
        return userEdited;
    }

    /** Back to the default; the option is no longer saved. */
    public void reset() {
        value = defaultValue;
        userEdited = false;
    }

    /** A value read from the config file: it was saved because the user had edited it. */
    void load(T value) {
        store(value);
        userEdited = true;
    }
}
