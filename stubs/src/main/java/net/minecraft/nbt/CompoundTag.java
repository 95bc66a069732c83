// Stand-in for the game's CompoundTag: named values that an entity saves into and loads from.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class CompoundTag implements ValueOutput, ValueInput {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public int getIntOr(String key, int fallback) {
        // Only an Integer reads back here; the game's tag also reads other stored numbers,
        // booleans included, as ints.
        return values.get(key) instanceof Integer value ? value : fallback;
    }

    @Override
    public boolean getBooleanOr(String key, boolean fallback) {
        return values.get(key) instanceof Boolean value ? value : fallback;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
