/*
 * Cache backed by a synchronized, access-ordered map. A non-negative capacity uses LRUHashMap,
 * which evicts the least recently used entry once size exceeds capacity, while a negative capacity
 * gives an unbounded LinkedHashMap. get counts a hit when the map holds a non-null value.
 * Otherwise it counts a miss and, if a supplier is set, asks it for the value and stores any
 * non-null result, so a stored null value also counts as a miss.
 */
package com.id.shared.app.util;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LRUCache<K, V> implements Cache<K, V> {

    private final Map<K, V> map;
    private CacheMissedRequestSupplier<K, V> missedRequestSupplier;
    private long hits = 0;
    private long missed = 0;
    /**
     * Reported by getCapacity; a negative value means unbounded, and 0 keeps nothing because every
     * insertion is evicted at once.
     */
    private final int capacity;

    public LRUCache(int capacity, CacheMissedRequestSupplier<K, V> missedRequestSupplier) {
	this.missedRequestSupplier = missedRequestSupplier;
	// Access order (third argument true) moves each read entry to the end, so the eldest entry is
	// always the least recently used.
	map = Collections
		.synchronizedMap(capacity < 0 ? new LinkedHashMap<K, V>(16, 0.75f, true) : new LRUHashMap<>(capacity));
	this.capacity = capacity;
    }

    public LRUCache(int capacity) {
	this(capacity, null);
    }

    @Override
    public void put(K key, V value) {
	map.put(key, value);
    }

    @Override
    public V remove(K key) {
	return map.remove(key);
    }

    @Override
    public void clear() {
	map.clear();
    }

    @Override
    public V get(K key) {
	V value = map.get(key);
	if (value == null) {
	    missed++;
	    if (missedRequestSupplier != null) {
		value = missedRequestSupplier.getMissed(key);
		// Only a found value is stored; storing it may evict the eldest entry.
		if (value != null)
		    put(key, value);
	    } else
		value = null;
	} else
	    hits++;
	return value;
    }

    @Override
    public long getMissed() {
	return missed;
    }

    @Override
    public long getHits() {
	return hits;
    }

    @Override
    public int getCapacity() {
	return capacity;
    }

    @Override
    public CacheMissedRequestSupplier<K, V> getMissedRequestSupplier() {
	return missedRequestSupplier;
    }

    @Override
    public void setMissedRequestSupplier(CacheMissedRequestSupplier<K, V> missedRequestSupplier) {
	this.missedRequestSupplier = missedRequestSupplier;
    }

    @Override
    public String toString() {
	StringBuilder sb = new StringBuilder();
	sb.append('[').append(getClass().getName()).append("]: ");
	sb.append("capacity: ").append(capacity).append(", size: ").append(map.size());
	sb.append(", hits: ").append(hits).append(", missed: ").append(missed);
	if (missed > 0) {
	    // Hits divided by all requests: 3 hits and 1 miss report 0.75.
	    double hitRate = (double) hits / (double) (hits + missed);
	    sb.append(", hit-rate: ").append(hitRate);
	}
	return sb.toString();
    }

    @Override
    public int size() {
	return map.size();
    }

    @Override
    public Set<K> keySet() {
	return map.keySet();
    }

    @Override
    public Collection<V> values() {
	return map.values();
    }

    @Override
    public boolean containsKey(K key) {
	return map.containsKey(key);
    }

}
