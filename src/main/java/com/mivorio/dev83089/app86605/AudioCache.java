/*
 * Defines a per-key cache record for audio items, each reached by a String key. Each key has a
 * file path, URL, title, status, progress and pinned flag, and there is one listener for state
 * changes.
 */
package com.mivorio.dev83089.app86605;

public interface AudioCache
{
  public abstract String getName();

  public abstract String getFilePath(String key);

  public abstract String getUrl(String key);

  public abstract String getTitle(String key);

  public abstract CacheStatus getState(String key);

  public abstract void setFilePath(String key, String path);

  public abstract void setState(String key, CacheStatus status);

  public abstract void setProgress(String key, int progress);

  /**
   * Sets progress and status in one call, so callers need not make two separate updates for one
   * change.
   */
  public abstract void setStateWithProgress(String key, int progress, CacheStatus status);

  public abstract boolean isReady(String key);

  public abstract boolean isCached(String key);

  public abstract CacheItem getCacheItem(String key);

  public abstract void setPinned(String key, boolean pinned);

  public abstract void setListener(CacheStateListener listener);
}
