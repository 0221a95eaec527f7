/*
 * LinkedHashMap in access order that drops its least recently used entry whenever an insertion
 * pushes size above maxElements.
 */
package com.id.shared.app.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1785918508762273148L;

    private final int maxElements;

    public LRUHashMap(int maxSize) {
	super((maxSize * 4 / 3), 1.0f, true);
	this.maxElements = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
	return size() > maxElements;
    }
}
