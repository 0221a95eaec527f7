/*
 * Extends the LRU cache with expiry. put stamps each value with the current time plus the validity
 * span. get removes a value whose usedElapseTime flag is set and whose time has passed, then looks
 * the key up again in the parent. Validity is ten minutes until the constructor sets its own.
 */
package com.id.shared.app.util.cache;

import com.id.shared.app.util.CacheMissedRequestSupplier;
import com.id.shared.app.util.LRUCache;

public class TimedLRUCache<K, V extends TimedValue> extends LRUCache<K, V>
{
  private long maxValidityInMillis = 10 * 60 * 1000;

  public TimedLRUCache( int size, CacheMissedRequestSupplier<K, V> missedRequestSupplier, long validityInMillis )
  {
    super( size, missedRequestSupplier );
    this.setValidityTime( validityInMillis );
  }

  @Override
  public V get( K key )
  {
    V result = super.get( key );
    if( result != null && result.usedElapseTime() && System.currentTimeMillis() > result.validTo() )
    {
      this.remove( key );
      return super.get( key );
    }
    return result;
  }

  @Override
  public void put( K key, V value )
  {
    if( value != null )
      value.isValidTo( System.currentTimeMillis() + this.maxValidityInMillis );
    super.put( key, value );
  }

  public long getValidityTime()
  {
    return this.maxValidityInMillis;
  }

  public void setValidityTime( long validityTimeInMillis )
  {
    this.maxValidityInMillis = validityTimeInMillis;
  }

}
