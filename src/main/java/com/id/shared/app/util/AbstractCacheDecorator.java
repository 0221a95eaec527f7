/*
 * Forwards every Cache operation unchanged to a wrapped Cache held in the protected cache field. A
 * subclass overrides only the calls it wants to change and keeps plain delegation for the rest.
 * The no-argument constructor leaves the field null, so a subclass using it must assign cache
 * before any call, or each forwarded call throws NullPointerException.
 */
package com.id.shared.app.util;

import java.util.Collection;
import java.util.Set;

public abstract class AbstractCacheDecorator<K, V> implements Cache<K, V> {

    /**
     * Protected so subclasses can set the target or reach it directly.
     */
    protected Cache<K, V> cache;

    protected AbstractCacheDecorator() {
    }

    public AbstractCacheDecorator(Cache<K, V> cache) {
	this.cache = cache;
    }

    @Override
    public void put(K key, V value) {
	cache.put(key, value);
    }

    @Override
    public V remove(K key) {
	return cache.remove(key);
    }

    @Override
    public void clear() {
	cache.clear();
    }

    @Override
    public V get(K key) {
	return cache.get(key);
    }

    @Override
    public long getMissed() {
	return cache.getMissed();
    }

    @Override
    public long getHits() {
	return cache.getHits();
    }

    @Override
    public int getCapacity() {
	return cache.getCapacity();
    }

    @Override
    public CacheMissedRequestSupplier<K, V> getMissedRequestSupplier() {
	return cache.getMissedRequestSupplier();
    }

    @Override
    public void setMissedRequestSupplier(CacheMissedRequestSupplier<K, V> missedRequestSupplier) {
	cache.setMissedRequestSupplier(missedRequestSupplier);
    }

    @Override
    public int size() {
	return cache.size();
    }

    @Override
    public Set<K> keySet() {
	return cache.keySet();
    }

    @Override
    public Collection<V> values() {
	return cache.values();
    }

    @Override
    public boolean containsKey(K key) {
	return cache.containsKey(key);
    }

}
