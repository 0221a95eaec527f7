/*
 * Tests LRUCache, which fills a miss by calling the loader function and evicts the least recently
 * used entry once it is over capacity. It also checks that a miss whose lookup finds nothing
 * leaves LRUCache and SoftReferenceCache unchanged.
 */
package com.id.shared.app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LRUCacheTest {

    @Test
    void supplierFillsMissesAndOldestIsEvicted() {
	LRUCache<String, String> cache = new LRUCache<>(2, String::toUpperCase);
	assertEquals("A", cache.get("a"));
	assertEquals("A", cache.get("a"));
	assertEquals("B", cache.get("b"));
	// Touching a makes b the oldest entry, so putting c evicts b.
	cache.get("a");
	cache.put("c", "C");
	assertEquals(Arrays.asList("a", "c"), List.copyOf(cache.keySet()));
	// The hits are the second get of a and the touch of a; the misses are the first gets of a and
	// b.
	assertEquals(2, cache.getHits());
	assertEquals(2, cache.getMissed());
	assertTrue(cache.toString().contains("size: 2, hits: 2, missed: 2"));
    }

    @Test
    void hitRateIsHitsOverAllRequests() {
	LRUCache<String, String> cache = new LRUCache<>(5, k -> k);
	cache.get("x");
	cache.get("x");
	cache.get("x");
	cache.get("x");
	// One miss followed by three hits gives 3 / 4 = 0.75.
	assertTrue(cache.toString().endsWith("hit-rate: 0.75"), cache.toString());
    }

    @Test
    void missThatFindsNothingStoresNoEntry() {
	LRUCache<String, String> lru = new LRUCache<>(2, k -> null);
	lru.put("a", "A");
	lru.put("b", "B");
	assertNull(lru.get("zz"));
	assertEquals(Arrays.asList("a", "b"), List.copyOf(lru.keySet()));

	SoftReferenceCache<String, String> soft = new SoftReferenceCache<>(2);
	soft.put("a", "A");
	soft.put("b", "B");
	assertNull(soft.get("zz"));
	assertEquals("A", soft.get("a"));
	assertEquals("B", soft.get("b"));
	assertEquals(2, soft.size());
    }
}
