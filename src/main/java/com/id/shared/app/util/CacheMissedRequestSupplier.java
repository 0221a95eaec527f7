package com.id.shared.app.util;

/**
 * Loads a value for a key the cache does not hold; the cache then stores the result.
 */
public interface CacheMissedRequestSupplier<K, V> {

    /**
     * Request supplier for missed requests. If {@link Cache#get(Object)} found no
     * value this method will be called in order to request data for a
     * missed cache data request. The supplier will be able to load data from a
     * data repository (like a database) and return it to the cache. The cache
     * will in turn put this data to its internal collection. All following requests
     * will be served through this internal collection which may collect up to a
     * configurable amount of objects.
     *
     * @param key key to be looked for that was not present in internal collection.
     * @return value corresponding to given key.
     */
    public V getMissed(K key);

}
