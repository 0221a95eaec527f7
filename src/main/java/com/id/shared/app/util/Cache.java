/*
 * Contract for a key-value cache that counts hits and misses, reports a capacity and can load
 * absent values through a CacheMissedRequestSupplier.
 */
package com.id.shared.app.util;

import java.util.Collection;
import java.util.Set;

public interface Cache<K, V> {

    void put(K key, V value);

    V remove(K key);

    void clear();

    V get(K key);

    long getMissed();

    long getHits();

    int getCapacity();

    CacheMissedRequestSupplier<K, V> getMissedRequestSupplier();

    void setMissedRequestSupplier(CacheMissedRequestSupplier<K, V> missedRequestSupplier);

    int size();

    Set<K> keySet();

    Collection<V> values();

    boolean containsKey(K key);

}
