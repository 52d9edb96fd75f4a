// Stand-in for Minecraft's CompoundTag: named values saved with an entity.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    /**
     * Only a stored Long counts here, while Minecraft's getLong also reads other numeric tags,
     * such as a putFloat value; this stub gives 0 for those.
     */
    public long getLong(String key) {
        return values.get(key) instanceof Long l ? l : 0L;
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Float f ? f : 0.0f;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public void putByteArray(String key, byte[] value) {
        values.put(key, value.clone());
    }

    public byte[] getByteArray(String key) {
        return values.get(key) instanceof byte[] b ? b.clone() : new byte[0];
    }
}
