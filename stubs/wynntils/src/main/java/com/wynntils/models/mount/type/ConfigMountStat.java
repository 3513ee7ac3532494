// Stand-in for Wynntils' ConfigMountStat: which mount stat the item overlay shows.
package com.wynntils.models.mount.type;

public enum ConfigMountStat {
    POTENTIAL("Potential"),
    SPEED("Speed"),
    ACCELERATION("Acceleration"),
    ALTITUDE("Altitude"),
    ENERGY("Energy"),
    HANDLING("Handling"),
    TOUGHNESS("Toughness"),
    BOOST("Boost"),
    TRAINING("Training");

    private final String loreName;

    ConfigMountStat(String loreName) {
        this.loreName = loreName;
    }

    /** The word that names the stat in the mount item's lore. */
    public String getLoreName() {
        return loreName;
    }
}
