/*
 * Notified when the status of the cache entry for a key changes.
 */
package com.mivorio.dev83089.app86605;

public interface CacheStateListener
{
  public abstract void onStateChanged(String key, CacheStatus status);
}
