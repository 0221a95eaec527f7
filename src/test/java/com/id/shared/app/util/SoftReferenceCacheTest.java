/*
 * Checks SoftReferenceCache with a loader: a stored value counts as a hit, while a missing key is
 * loaded, counted as a miss and kept in the cache.
 */
package com.id.shared.app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SoftReferenceCacheTest {

    @Test
    void valuesAreCachedAndMissesLoaded() {
	SoftReferenceCache<Integer, String> cache = new SoftReferenceCache<>(3, k -> "v" + k);
	cache.put(1, "one");
	assertEquals("one", cache.get(1));
	assertEquals("v2", cache.get(2));
	assertEquals(1, cache.getHits());
	assertEquals(1, cache.getMissed());
	assertTrue(cache.containsKey(2));
	assertFalse(cache.containsKey(9));
	assertTrue(cache.values().containsAll(java.util.List.of("one", "v2")));
	// remove returns the removed value and leaves only the loaded key 2.
	assertEquals("one", cache.remove(1));
	assertEquals(1, cache.size());
    }
}
