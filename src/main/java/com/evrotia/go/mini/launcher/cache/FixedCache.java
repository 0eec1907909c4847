/*
 * Holds string-keyed values in an access-ordered map, evicting the least recently read or written
 * entry once its size passes the limit, with every call locked on the instance.
 */
package com.evrotia.go.mini.launcher.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxEntries values, dropping the least recently used; -1 keeps them all.
 */
class FixedCache<V> {
    private final LinkedHashMap<String, V> entries;

    FixedCache(final int maxEntries) {
        entries = new LinkedHashMap<String, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, V> eldest) {
                // Any negative limit turns eviction off; with a limit of 0, each put evicts the
                // entry it just added.
                return maxEntries >= 0 && size() > maxEntries;
            }
        };
    }

    public synchronized V get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, V value) {
        entries.put(key, value);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
