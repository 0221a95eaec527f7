/*
 * Caches values behind soft references inside an LRU cache, so the garbage collector may reclaim a
 * value while its key stays in the LRU. For an absent key, the inner cache's miss hook points at
 * the optional supplier. A key whose value was reclaimed is refilled by get from the same supplier
 * and stored again. Hit, miss, capacity, size and key figures all come from the inner cache.
 */
package com.id.shared.app.util;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class SoftReferenceCache<K, V> implements Cache<K, V>
{
  private Cache<K, SoftReference<V>> cache;
  private CacheMissedRequestSupplier<K, V> missedRequestSupplier;

  public SoftReferenceCache( int capacity, CacheMissedRequestSupplier<K, V> missedRequestSupplier )
  {
    this.missedRequestSupplier = missedRequestSupplier;
    // The method reference reads the supplier field on every call, so setMissedRequestSupplier
    // also changes what the inner cache is given on a miss.
    this.cache = new LRUCache<K, SoftReference<V>>( capacity, this::getMissedSoftReferenceFromSupplier );
  }

  public SoftReferenceCache( int capacity )
  {
    this( capacity, null );
  }

  @Override
  public void put( K key, V value )
  {
    cache.put( key, new SoftReference<V>( value ) );
  }

  @Override
  public V remove( K key )
  {
    SoftReference<V> result = cache.remove( key );
    if( result == null )
      return null;
    // Null both for an absent key and for a value already reclaimed.
    return result.get();
  }

  @Override
  public void clear()
  {
    cache.clear();
  }

  @Override
  public V get( K key )
  {
    SoftReference<V> ref = cache.get( key );
    if( ref == null )
      return null;

    V value = ref.get();

    // A reclaimed value is asked of the supplier and put back. Without a supplier, or if it yields
    // null, null is returned and the key keeps its cleared reference.
    if( value == null )
      return this.compensateDisposedValue( key );

    return value;
  }

  @Override
  public long getMissed()
  {
    return this.cache.getMissed();
  }

  @Override
  public long getHits()
  {
    return this.cache.getHits();
  }

  @Override
  public int getCapacity()
  {
    return this.cache.getCapacity();
  }

  @Override
  public CacheMissedRequestSupplier<K, V> getMissedRequestSupplier()
  {
    return missedRequestSupplier;
  }

  @Override
  public void setMissedRequestSupplier( CacheMissedRequestSupplier<K, V> missedRequestSupplier )
  {
    this.missedRequestSupplier = missedRequestSupplier;
  }

  @Override
  public int size()
  {
    return this.cache.size();
  }

  @Override
  public Set<K> keySet()
  {
    return this.cache.keySet();
  }

  @Override
  public Collection<V> values()
  {
    // Reclaimed values are skipped, so this can hold fewer items than size() reports.
    return this.cache.values().stream().filter( Objects::nonNull ).map( SoftReference::get ).filter( Objects::nonNull )
        .collect( Collectors.toList() );
  }

  @Override
  public boolean containsKey( K key )
  {
    if( !this.cache.containsKey( key ) )
      return false;

    SoftReference<V> ref = this.cache.get( key );
    // A key whose value was reclaimed counts as absent.
    return ref != null && ref.get() != null;
  }

  private V compensateDisposedValue( K key )
  {
    V value = this.getMissedValueFromSupplier( key );
    if( value != null )
      this.put( key, value );
    return value;
  }

  private SoftReference<V> getMissedSoftReferenceFromSupplier( K key )
  {
    V value = this.getMissedValueFromSupplier( key );
    if( value != null )
      return new SoftReference<V>( value );
    return null;
  }

  private V getMissedValueFromSupplier( K key )
  {
    CacheMissedRequestSupplier<K, V> supplier = this.getMissedRequestSupplier();
    if( supplier == null )
      return null;
    return supplier.getMissed( key );
  }

}
