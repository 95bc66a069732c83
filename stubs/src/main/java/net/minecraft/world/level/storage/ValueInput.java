// Stand-in for the game's ValueInput: where an entity reads its save data back.
package net.minecraft.world.level.storage;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    boolean getBooleanOr(String key, boolean fallback);
}
