// Stand-in for Paper's API (stubs/): values kept per key and type on an entity or item.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private record Value(PersistentDataType<?, ?> type, Object value) { }

    private final Map<NamespacedKey, Value> values = new LinkedHashMap<>();

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        Value stored = values.get(key);
        return stored != null && stored.type() == type;
    }

    @SuppressWarnings("unchecked")
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        return has(key, type) ? (C) values.get(key).value() : null;
    }

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, new Value(type, value));
    }

    /** The entries as key=value, for the console's list. */
    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(" ");
        values.forEach((key, stored) -> out.add(key + "=" + stored.value()));
        return out.toString();
    }
}
