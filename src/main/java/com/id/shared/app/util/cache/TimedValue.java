/*
 * Value carrying an expiry time, written by isValidTo and read by validTo.
 */
package com.id.shared.app.util.cache;

public interface TimedValue
{
  public boolean usedElapseTime();

  public long validTo();

  public void isValidTo( long time );

}
