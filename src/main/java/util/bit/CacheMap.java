package util.bit;

import java.util.LinkedHashMap;
import java.util.Map;

/** A bounded map that keeps the most recently used entries and drops the eldest past its capacity. */
public class CacheMap<K, V> extends LinkedHashMap<K, V> {
    private final int capacity;

    public CacheMap(int capacity) {
        super(16, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    public synchronized V get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        return super.put(key, value);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > capacity;
    }
}
