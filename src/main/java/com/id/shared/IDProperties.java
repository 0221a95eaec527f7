/*
 * Keeps a Properties table whose keys also sit in a side list in the order they were first put,
 * and stores them in that order. Each load passes everything read on to the owning FileProperties
 * through its putAll. put appends a new key at the end, and putAfter inserts a new key right after
 * a given one. removeProperty and clearOrigListOfValues drop keys from both the list and the
 * table. entrySet is built from the list, so the list and the table must always be changed
 * together through these methods.
 */
package com.id.shared;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The order-keeping copy of a {@link FileProperties}: the keys are kept in file order,
 * and store writes them in that order.
 */
class IDProperties extends Properties
{
    private static final long serialVersionUID = 1L;

    /**
     * The FileProperties that receives every loaded entry after each load.
     */
    private final FileProperties owner;

    /**
     * Keys in their stored order. contains and indexOf scan this ArrayList, so each put takes time
     * that grows with the key count.
     */
    private final List<Object>   keyOrder = new ArrayList<>();

    IDProperties(FileProperties owner)
    {
        this.owner = owner;
    }

    @Override
    public synchronized void load(InputStream inStream) throws IOException
    {
        super.load(inStream);
        // super.load stores each line through the overridden put, so keyOrder already holds the
        // file order when the owner is filled.
        fillOwner();
    }

    @Override
    public synchronized void load(Reader reader) throws IOException
    {
        super.load(reader);
        fillOwner();
    }

    // Properties.putAll writes the map directly, so FileProperties.put is not called back.
    private void fillOwner()
    {
        owner.putAll(this);
    }

    @Override
    public synchronized Object put(Object key, Object value)
    {
        // A key that is already present keeps its place, and only its value changes.
        if (!keyOrder.contains(key))
        {
            keyOrder.add(key);
        }
        return super.put(key, value);
    }

    public synchronized Object putAfter(String afterKey, Object key, Object value)
    {
        if (!keyOrder.contains(key))
        {
            // Example: with [z, a, m], putAfter("z", "b", v) gives [z, b, a, m]. An unknown
            // afterKey gives -1, so the new key goes to the end.
            int index = keyOrder.indexOf(afterKey);
            keyOrder.add(index < 0 ? keyOrder.size() : index + 1, key);
        }
        return super.put(key, value);
    }

    public synchronized Object removeProperty(String key)
    {
        // key is a String, so List.remove(Object) runs, not remove(int).
        keyOrder.remove(key);
        return super.remove(key);
    }

    public synchronized void clearOrigListOfValues()
    {
        keyOrder.clear();
        super.clear();
    }

    // Properties.store writes the entries in the order of entrySet().
    @Override
    public synchronized Set<Map.Entry<Object, Object>> entrySet()
    {
        // Entries follow keyOrder rather than the hash order. The returned set is unmodifiable, so
        // callers cannot change the table through it.
        Set<Map.Entry<Object, Object>> entries = new LinkedHashSet<>();
        for (Object key : keyOrder)
        {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(key, get(key)));
        }
        return Collections.unmodifiableSet(entries);
    }
}
