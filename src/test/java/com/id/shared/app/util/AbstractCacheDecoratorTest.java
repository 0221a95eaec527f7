/*
 * Shows a decorator that changes only put and get, while the base class passes the other calls
 * through to the wrapped LRUCache.
 */
package com.id.shared.app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AbstractCacheDecoratorTest {

    /** A caller's decorator: keys are case-insensitive, everything else is forwarded. */
    static class CaseInsensitiveCache<V> extends AbstractCacheDecorator<String, V> {
	CaseInsensitiveCache(Cache<String, V> cache) {
	    super(cache);
	}

	@Override
	public void put(String key, V value) {
	    super.put(key.toLowerCase(), value);
	}

	@Override
	public V get(String key) {
	    return super.get(key.toLowerCase());
	}
    }

    @Test
    void subclassOverridesOnlyWhatItChanges() {
	// The function String::length fills in missing keys: WXYZ, lowered to wxyz, becomes 4 and
	// counts as the one miss, after the one hit on abc.
	LRUCache<String, Integer> inner = new LRUCache<>(4, String::length);
	Cache<String, Integer> cache = new CaseInsensitiveCache<>(inner);
	cache.put("ABC", 7);
	assertEquals(7, cache.get("abc"));
	assertEquals(4, cache.get("WXYZ"));
	// containsKey is not overridden, so the key is passed already in lower case.
	assertTrue(cache.containsKey("wxyz"));
	assertEquals(2, cache.size());
	assertEquals(1, cache.getHits());
	assertEquals(1, cache.getMissed());
	assertEquals(4, cache.getCapacity());
	assertEquals(7, cache.remove("abc"));
	cache.clear();
	assertEquals(0, inner.size());
    }
}
