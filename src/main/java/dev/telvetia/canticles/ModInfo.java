package dev.telvetia.canticles;

/** The mod's id, shared by both loaders. */
public final class ModInfo {
    /**
     * The namespace of every id and tag and the config file name; changing it renames all of them.
     */
    public static final String MOD_ID = "canticles";

    private ModInfo() {
    }
}
