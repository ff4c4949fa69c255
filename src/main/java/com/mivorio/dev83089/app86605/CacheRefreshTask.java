/*
 * Background pass over the activity's playlist that brings each cached entry's state in line with
 * the audio service and storage. It unpins entries that may no longer be kept, restarts queued
 * downloads, marks stale playing or streaming entries as STOPPED, and sets the current track to
 * STREAMING, PLAYING or PAUSED. If any entry changed, onPostExecute refreshes the list adapter on
 * the UI thread.
 */
package com.mivorio.dev83089.app86605;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.BaseAdapter;

final class CacheRefreshTask extends AsyncTask<Void, String, Boolean> {
    /**
     * Has no constructor, so the caller must assign this before execute() runs, or doInBackground
     * will fail.
     */
    Audio10927 activity;
    
    @Override
    protected final Boolean doInBackground( Void[] params ) {
        // Becomes true as soon as any cache entry is changed, and then decides whether the list is
        // redrawn.
        boolean requiresClean = false;
        if( activity.playlist != null && activity.cacheService != null ) {
            String state = Environment.getExternalStorageState();
            // Counts read-only mounted storage as well as writable mounted storage.
            boolean storageWritable = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state); 
            boolean storageMounted = FileUtils.isExternalStorageMounted();
            if( activity.audioService != null ) {
                // Holds only when the service's loaded playlist is this playlist. Otherwise no
                // item may count as the current song.
                boolean mediaLoaded = activity.playlist.hasId( activity.audioService.getPlaylistId() );
                AudioItem currentSong;
                if( mediaLoaded ) {
                    currentSong = activity.audioService.getCurrentTrack();
                } else {
                    currentSong = AudioItem.empty();
                }
                int playlistLength = activity.playlist.getCount();
                for( int i = 0; i < playlistLength; i++ ) {
                    // Checked before each item, so a cancel stops the pass between entries without
                    // undoing changes already made.
                    if( isCancelled() )
                        break;
                    AudioItem item = activity.playlist.getItem( i );
                    if( item != null ) {
                        String key = item.getSource();
                        boolean matchesCurrent = item.matches( currentSong );
                        if( activity.cacheService.isCached(key) ) {
                            CacheItem cacheItem = activity.cacheService.getCacheItem(key);
                            // A pinned entry keeps its pin only while storage is mounted and the
                            // activity still wants to keep that key.
                            if( cacheItem.isPinned() && !(storageWritable && activity.isKeepItem(key)) ) {
                                activity.cacheService.setPinned( key, false );
                                requiresClean = true;
                            }
                            CacheStatus status = cacheItem.getStatus();
                            // A queued entry restarts its download only when external storage is
                            // mounted and the item is cacheable and is not an asset.
                            if( storageMounted && status == CacheStatus.QUEUED ) {
                                if( item.isCacheable() && !item.isAsset() )
                                    activity.cacheService.downloadFile( item.getSource(), false, false );
                            } else if( status == CacheStatus.PLAYING || status == CacheStatus.STREAMING ) {
                                // Clears a playing or streaming mark left on a track that the
                                // service is no longer playing.
                                if( !mediaLoaded || !matchesCurrent ) {
                                    activity.cacheService.setState( key, CacheStatus.STOPPED);
                                    requiresClean = true;
                                }
                            }
                        }
                        // Runs whether the item is cached or not, so the current track's state
                        // always follows the service. A track that is neither playing nor paused
                        // is left unchanged.
                        if( mediaLoaded && matchesCurrent ) {
                            if( activity.audioService.isPlaying() ) {
                                if( activity.audioService.isStreaming() ) {
                                    activity.cacheService.setState( key, CacheStatus.STREAMING );
                                    requiresClean = true;
                                } else {
                                    activity.cacheService.setState( key, CacheStatus.PLAYING );
                                    requiresClean = true;
                                }
                            } else if( activity.audioService.isPaused() ) {
                                activity.cacheService.setState( key, CacheStatus.PAUSED );
                                requiresClean = true;
                            }
                        }
                    }
                }
            } else {
                // With no audio service bound, only the pin check is done, and playback states are
                // left as they are.
                int playlistLength = activity.playlist.getCount();
                for( int i = 0; i < playlistLength; i++ ) {
                    if( isCancelled() )
                        break;
                    AudioItem item = activity.playlist.getItem( i );
                    if( item != null ) {
                        String key = item.getSource();
                        if( activity.cacheService.isCached(key) ) {
                            CacheItem cacheItem = activity.cacheService.getCacheItem(key);
                            if( cacheItem.isPinned() && !(storageWritable && activity.isKeepItem(key)) ) {
                                activity.cacheService.setPinned(key, false);
                                requiresClean = true;
                            }
                        }
                    }
                }
            }
        } else if( activity.playlist != null ) {
            AudioCacheService autoClean = activity.cacheService; 
        }
        return new Boolean( requiresClean );
    }

    @Override
    protected final void onPostExecute( Boolean result ) {
        // Runs on the UI thread. A cancelled pass or a pass with no changes skips the redraw.
        if( !isCancelled() && result ) {
            BaseAdapter bla = (BaseAdapter)activity.getListAdapter();
            if( bla != null )
                bla.notifyDataSetChanged();
        }
    }
    
    @Override
    protected final void onCancelled() {
    }
    
}
