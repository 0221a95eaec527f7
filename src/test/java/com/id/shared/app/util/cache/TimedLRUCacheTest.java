/*
 * Tests TimedLRUCache, whose values implement TimedValue. A value that reports usedElapseTime is
 * reloaded through the loader once its validity time has passed, while a value that does not is
 * kept. Value stores whatever expiry the cache passes to isValidTo.
 */
package com.id.shared.app.util.cache;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TimedLRUCacheTest {

    static class Value implements TimedValue {
	final String name;
	final boolean timed;
	long validTo;

	Value(String name, boolean timed) {
	    this.name = name;
	    this.timed = timed;
	}

	public boolean usedElapseTime() {
	    return timed;
	}

	public long validTo() {
	    return validTo;
	}

	public void isValidTo(long time) {
	    validTo = time;
	}
    }

    @Test
    void expiredEntriesAreReloaded() {
	TimedLRUCache<String, Value> cache = new TimedLRUCache<>(5, k -> new Value("fresh " + k, true), 60_000);
	Value kept = new Value("kept", true);
	cache.put("k", kept);
	assertSame(kept, cache.get("k"));

	// A negative validity time makes entries put from now on expire at once, so old is reloaded; k
	// was put earlier and stays valid.
	cache.setValidityTime(-1000);
	cache.put("old", new Value("old", true));
	cache.put("untimed", new Value("untimed", false));
	assertEquals("fresh old", cache.get("old").name);
	assertEquals("untimed", cache.get("untimed").name);
	assertSame(kept, cache.get("k"));
    }
}
