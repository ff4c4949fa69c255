/*
 * Runs as an Android service that keeps a map of remote audio URIs, their local file paths, pin
 * flags and download states, and forwards every AudioCache call to that map. Downloading, saving
 * and loading are handed to the FileDownloader, AudioCacheSaver and AudioCacheLoader services by
 * intent. Their result broadcasts come back through three nested receivers registered in onCreate,
 * which update the map and rebroadcast under the AudioCache action names. In-flight saves and
 * loads are tracked by file name. switchToFile saves the loaded file first and parks the new one
 * in queuedFile, which the saver receiver loads once that save ends in any way.
 */
package com.mivorio.dev83089.app86605;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class AudioCacheService extends Service implements AudioCache {

    /**
     * Name of the cache file whose LOADED result was last accepted; stays empty until then, and
     * switchToFile uses that emptiness to load directly instead of saving first.
     */
    String loadedFile = "";
    /**
     * File waiting to be loaded after the current save ends; emptied once its load starts, or when
     * switchToFile asks for the file already loaded.
     */
    String queuedFile = "";
    /**
     * Map that all AudioCache calls delegate to; the loader receiver replaces it wholesale with
     * the parcel from LOADED, and onDestroy sets it to null, which is why each delegating method
     * checks for null.
     */
    AudioCache cache = new AudioCacheMap();
    private final Handler handler = new Handler();
    private FileDownloaderReceiver downloaderReceiver;
    private AudioCacheSaverReceiver saverReceiver;
    /**
     * File name of the save in flight, empty when none; saveCache skips a request for the same
     * name, and saver results for any other name are ignored.
     */
    String pendingSaveFile;
    boolean saving;
    private AudioCacheLoaderReceiver loaderReceiver;
    /**
     * File name of the load in flight, empty when none; it plays the same role for loads as
     * pendingSaveFile does for saves.
     */
    String pendingLoadFile;
    boolean loading;
    /**
     * Filled only by setListener; the map itself keeps the listener attached in onCreate or by the
     * loader receiver.
     */
    CacheStateListener cacheListener;

    @Override
    public void onCreate() {
        // Compares against AudioCacheMap.EMPTY by reference, so only that shared instance or null
        // is replaced with a fresh map.
        if (cache == null || cache == AudioCacheMap.EMPTY) {
            cache = new AudioCacheMap();
        }

        // The listener is attached before any receiver is registered, so state changes made by
        // receivers reach it from the first broadcast on.
        cache.setListener(new CacheServiceListener(this));

        // Each receiver is created and registered only while its field is null; onDestroy
        // unregisters it and clears the field again.
        if (downloaderReceiver == null) {
            // Covers the four FileDownloader outcomes, which FileDownloaderReceiver tells apart by
            // action.
            IntentFilter downloaderFilter = new IntentFilter("com.mivorio.dev83089.app86605.FileDownloader.broadcast.DOWNLOADED");
            downloaderFilter.addAction("com.mivorio.dev83089.app86605.FileDownloader.broadcast.DOWNLOADING");
            downloaderFilter.addAction("com.mivorio.dev83089.app86605.FileDownloader.broadcast.CANCELLED");
            downloaderFilter.addAction("com.mivorio.dev83089.app86605.FileDownloader.broadcast.ERROR");
            downloaderFilter.addCategory(Intent.CATEGORY_DEFAULT);
            downloaderReceiver = new FileDownloaderReceiver(this);
            if (downloaderReceiver != null) {
                registerReceiver(downloaderReceiver, downloaderFilter);
            }
        }

        if (saverReceiver == null) {
            IntentFilter saverFilter = new IntentFilter("com.mivorio.dev83089.app86605.AudioCacheSaver.broadcast.SAVED");
            saverFilter.addAction("com.mivorio.dev83089.app86605.AudioCacheSaver.broadcast.CANCELLED");
            saverFilter.addAction("com.mivorio.dev83089.app86605.AudioCacheSaver.broadcast.ERROR");
            saverFilter.addCategory(Intent.CATEGORY_DEFAULT);
            saverReceiver = new AudioCacheSaverReceiver(this);
            if (saverReceiver != null) {
                registerReceiver(saverReceiver, saverFilter);
                // Save bookkeeping starts cleared, so the first saveCache call is never skipped as
                // a duplicate.
                saving = false;
                pendingSaveFile = "";
            }
        }

        if (loaderReceiver == null) {
            IntentFilter loaderFilter = new IntentFilter("com.mivorio.dev83089.app86605.AudioCacheLoader.broadcast.LOADED");
            loaderFilter.addAction("com.mivorio.dev83089.app86605.AudioCacheLoader.broadcast.CANCELLED");
            loaderFilter.addAction("com.mivorio.dev83089.app86605.AudioCacheLoader.broadcast.ERROR");
            loaderFilter.addCategory(Intent.CATEGORY_DEFAULT);
            loaderReceiver = new AudioCacheLoaderReceiver(this);
            if (loaderReceiver != null) {
                registerReceiver(loaderReceiver, loaderFilter);
                // Load bookkeeping starts cleared for the same reason as the save fields above.
                loading = false;
                pendingLoadFile = "";
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The action picks one command; START and SET_ITEM do nothing here, so they only get the
        // service created and its receivers registered.
        String action = intent.getAction();

        if (action.equals("com.mivorio.dev83089.app86605.AudioCache.action.START")) {

        } else if (action.equals("com.mivorio.dev83089.app86605.AudioCache.action.SAVE_CACHE")) {
            String fileName = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
            if (fileName == null || fileName.length() == 0) {
                // Without a FILENAME extra the package name plus "_cache.dat" is used, e.g. a bare
                // SAVE_CACHE intent saves to "com.mivorio.dev83089.app86605_cache.dat".
                fileName = "com.mivorio.dev83089.app86605" + "_cache.dat";
            }
            this.saveCache(fileName);

        } else if (action.equals("com.mivorio.dev83089.app86605.AudioCache.action.LOAD_CACHE")) {
            String fileName = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
            if (fileName == null || fileName.length() == 0) {
                fileName = "com.mivorio.dev83089.app86605" + "_cache.dat";
            }
            this.loadCache(fileName);

        } else if (action.equals("com.mivorio.dev83089.app86605.AudioCache.action.SET_ITEM")) {

        } else if (action.equals("com.mivorio.dev83089.app86605.AudioCache.action.DOWNLOAD")) {
            String url = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FROM_URI");
            // Both flags read as false when the extra is absent.
            boolean overWrite = intent.getBooleanExtra("com.mivorio.dev83089.app86605.extra.OVERWRITE", false);
            boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev83089.app86605.extra.AUTOPLAY", false);
            this.downloadFile(url, overWrite, autoPlay);

        } else if (action.equals("com.mivorio.dev83089.app86605.AudioCache.action.DELETE")) {
            String url = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FROM_URI");
            this.deleteCachedFile(url);
        }

        // START_NOT_STICKY tells the system not to recreate the service after killing it, unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Hands the whole map to AudioCacheSaver as a Parcelable extra, which is why it is cast to
     * AudioCacheMap. Null or empty names do nothing, and so does a name equal to the save already
     * pending. A different name overwrites pendingSaveFile, so the saver receiver then ignores
     * results for the earlier file.
     */
    private void saveCache(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            if (cache != null) {
                if (!fileName.equals(pendingSaveFile)) {
                    Intent saveCacheIntent = new Intent(AudioCacheService.this, AudioCacheSaver.class);
                    saveCacheIntent.putExtra("com.mivorio.dev83089.app86605.extra.AUDIO_CACHE", (AudioCacheMap)cache);
                    saveCacheIntent.putExtra("com.mivorio.dev83089.app86605.extra.FILENAME", fileName);

                    saving = true;
                    pendingSaveFile = fileName;
                    startService(saveCacheIntent);
                }
            }
        }
    }

    /**
     * Starts AudioCacheLoader with only the file name; the map is swapped when the LOADED
     * broadcast for that name arrives. A repeat request for the pending name is skipped.
     */
    final void loadCache(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            if (cache != null) {
                if (!fileName.equals(pendingLoadFile)) {
                    Intent loadCacheIntent = new Intent(AudioCacheService.this, AudioCacheLoader.class);
                    loadCacheIntent.putExtra("com.mivorio.dev83089.app86605.extra.FILENAME", fileName);

                    loading = true;
                    pendingLoadFile = fileName;
                    startService(loadCacheIntent);
                    // Clearing queuedFile once its load has started stops a later save result from
                    // loading the same file again.
                    if (fileName.equals(queuedFile)) {
                        queuedFile = "";
                    }
                }
            }
        }
    }

    /**
     * Example: loadedFile is "a.dat" and switchToFile("b.dat") is called, so queuedFile becomes
     * "b.dat" and "a.dat" is saved. When SAVED, CANCELLED or ERROR arrives for "a.dat", the saver
     * receiver calls loadCache("b.dat"). If nothing is loaded yet, "b.dat" loads at once; if
     * "a.dat" is asked for again, only the queue is emptied.
     */
    public final void switchToFile(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            if (loadedFile == null || loadedFile.length() == 0) {
                this.loadCache(fileName);
            } else {
                if (!fileName.equals(loadedFile)) {
                    queuedFile = fileName;
                    this.saveCache(loadedFile);
                } else {
                    queuedFile = "";
                }
            }
        }
    }

    /**
     * Start to Download a File in the background.
     * @param uri The URI of the Remote File (on the web)
     * @param force If true, it will download even if there is already a file cached
     * @param autoPlay If true the file will be played immediately after download
     * @return True if the Downloading process has been started, false if there was a problem with
     * the parameters passed.
     */
    public final boolean downloadFile(String uri, boolean force, boolean autoPlay) {
        // Returns false for a null map, a null or empty uri, or unmounted external storage.
        if (cache != null && uri != null && uri.length() > 0) {
            // When not forced, a uri the map reports ready whose file still exists at the stored
            // path is marked READY and announced as ALREADY_IN_CACHE with no download. If the file
            // is gone, control falls through to a fresh download.
            if (!force && cache.isReady(uri)) {
                final String outFile = cache.getFilePath(uri);

                File alreadyDown = new File(outFile);
                if (alreadyDown.exists()) {
                    cache.setState(uri, CacheStatus.READY);

                    Intent alrExistsBcast = new Intent();
                    alrExistsBcast.setAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.ALREADY_IN_CACHE");
                    alrExistsBcast.addCategory(Intent.CATEGORY_DEFAULT);
                    alrExistsBcast.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", uri);
                    alrExistsBcast.putExtra("com.mivorio.dev83089.app86605.extra.TO_PATH", outFile);
                    alrExistsBcast.putExtra("com.mivorio.dev83089.app86605.extra.AUTOPLAY", autoPlay);
                    sendBroadcast(alrExistsBcast);
                    return true;
                }
            }

            if (FileUtils.isExternalStorageMounted()) {
                // The state is QUEUED until the downloader's own broadcasts move it on through
                // FileDownloaderReceiver.
                cache.setState(uri, CacheStatus.QUEUED);

                boolean canDo = true;

                // Creates the directory named by the map's getName(), along with any missing
                // parents.
                File dir = new File(cache.getName());
                dir.mkdirs();

                // The local target path is derived by the map's getUrl(uri) and stored first, so
                // the TO_PATH extra below reads it back through getFilePath.
                final String outFile = cache.getUrl(uri);
                cache.setFilePath(uri, outFile);

                Intent intent = new Intent(AudioCacheService.this, com.mivorio.dev83089.app86605.FileDownloader.class);
                intent.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI",
                        uri);
                intent.putExtra("com.mivorio.dev83089.app86605.extra.TO_PATH",
                        cache.getFilePath(uri));
                intent.putExtra("com.mivorio.dev83089.app86605.extra.ACCEPT_HEADER",
                        "audio/*");
                intent.putExtra("com.mivorio.dev83089.app86605.extra.AUTOPLAY",
                        autoPlay);

                final ArrayList<String> unacceptableMimeTypes = new ArrayList<String>();
                unacceptableMimeTypes.add("text/html");
                intent.putStringArrayListExtra("com.mivorio.dev83089.app86605.extra.UNACCEPTABLE_MIME_TYPES", unacceptableMimeTypes);
                startService(intent);
                return canDo;
            }
        }

        return false;
    }

    /**
     * Sends CANCEL only while the state is DOWNLOADING; QUEUED and every other state are left
     * alone. setPackage limits the implicit intent to this app's package.
     */
    public final void cancelDownload(String uri) {
        if (cache != null && uri != null && uri.length() > 0) {
            CacheStatus status = cache.getState(uri);
            if (status != CacheStatus.QUEUED) {
                if (status == CacheStatus.DOWNLOADING) {
                    Intent intent = new Intent("com.mivorio.dev83089.app86605.FileDownloader.action.CANCEL").setPackage(getPackageName());
                    intent.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI",
                            uri);
                    startService(intent);
                }
            }
        }
    }

    /**
     * Returns false for bad input, unmounted storage or a uri that is not ready, and true
     * otherwise, including when the stored path is empty. An existing file is deleted in
     * FileDeleteTask, whose callback gets the service, uri and path. A missing file is just
     * unpinned and set to READY.
     */
    public final boolean deleteCachedFile(String uri) {
        if (cache != null && uri != null && uri.length() > 0) {

            boolean canDo = true;
            if (FileUtils.isExternalStorageMounted() && cache.isReady(uri)) {
                String pathTo = cache.getFilePath(uri);
                if (pathTo != null && pathTo.length() > 0) {
                    File f = new File(pathTo);
                    if (f.exists()) {
                        new FileDeleteTask(new FileDeleteCallback(this, uri, pathTo)).execute(pathTo);

                    } else {
                        cache.setPinned(uri, false);
                        cache.setState(uri, CacheStatus.READY);
                    }
                }
            } else {
                canDo = false;
            }

            return canDo;
        } else {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new ServiceBinder wrapping this service.
        return new ServiceBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind when clients bind again after all have
        // unbound.
        return true;
    }

    @Override
    public void onDestroy() {
        // Receivers are dropped first, so nothing arriving afterwards can touch the map.
        if (downloaderReceiver != null) {
            unregisterReceiver(downloaderReceiver);
            downloaderReceiver = null;
        }
        if (saverReceiver != null) {
            unregisterReceiver(saverReceiver);
            saverReceiver = null;
            saving = false;
            // Emptying pendingSaveFile before the final save keeps it from being skipped when the
            // loaded file is the one already being saved.
            pendingSaveFile = "";
        }
        if (loaderReceiver != null) {
            unregisterReceiver(loaderReceiver);
            loaderReceiver = null;
            loading = false;
            pendingLoadFile = "";
        }

        // Runs while cache is still set; with nothing loaded, loadedFile is empty and no save
        // starts.
        this.saveCache(loadedFile);

        if (cache != null) {
            cache.setListener(null);
        }
        // Once cache is null, each delegating method below returns its neutral value: "", false,
        // CacheStatus.NONE or CacheItem.empty().
        cache = null;
    }

    @Override
    public final String getName() {
        return cache != null ? cache.getName() : "";
    }

    @Override
    public final CacheItem getCacheItem(final String uri) {
        return cache != null ? cache.getCacheItem(uri) : CacheItem.empty();
    }

    @Override
    public final boolean isCached(String uri) {
        return cache != null ? cache.isCached(uri) : false;
    }

    @Override
    public final boolean isReady(String uri) {
        return cache != null ? cache.isReady(uri) : false;
    }

    @Override
    public final void setPinned(String uri, boolean pinned) {
        if (cache != null) {
            cache.setPinned(uri, pinned);
        }
    }

    @Override
    public final void setProgress(String uri, int progress) {
        if (cache != null) {
            cache.setProgress(uri, progress);
        }
    }

    @Override
    public final CacheStatus getState(String uri) {
        return cache != null ? cache.getState(uri) : CacheStatus.NONE;
    }

    @Override
    public final void setState(String uri, CacheStatus s) {
        if (cache != null) {
            cache.setState(uri, s);
        }
    }

    @Override
    public final void setStateWithProgress(String uri, int progress, CacheStatus s) {
        if (cache != null) {
            cache.setStateWithProgress(uri, progress, s);
        }
    }

    @Override
    public final void setFilePath(String uri, String path) {
        if (cache != null) {
            cache.setFilePath(uri, path);
        }
    }

    @Override
    public final String getFilePath(String uri) {
        return cache != null ? cache.getFilePath(uri) : "";
    }

    @Override
    public final String getTitle(String uri) {
        return cache != null ? cache.getTitle(uri) : "";
    }

    @Override
    public final String getUrl(String uri) {
        return cache != null ? cache.getUrl(uri) : "";
    }

    @Override
    public final void setListener(CacheStateListener listener) {
        // Keeps the listener on the service only; the map keeps the one it already has.
        this.cacheListener = listener;
    }

    /**
     * Each broadcast helper below sends a new action under the AudioCache prefix with the DEFAULT
     * category, so UI components need only listen to this service and not to the worker services.
     */
    final void broadcastDownloading(String uri, String outFile) {
        Intent openWebpageIntent = new Intent();
        openWebpageIntent.setAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.DOWNLOADING");
        openWebpageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", uri);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.TO_PATH", outFile);
        sendBroadcast(openWebpageIntent);
    }

    final void broadcastDownloaded(String uri, String outFile, boolean autoPlay) {
        Intent openWebpageIntent = new Intent();
        openWebpageIntent.setAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.DOWNLOADED");
        openWebpageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", uri);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.TO_PATH", outFile);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.AUTOPLAY", autoPlay);

        sendBroadcast(openWebpageIntent);
    }

    /**
     * The status goes out as the enum constant's name string, and the uri goes under FILE rather
     * than FROM_URI.
     */
    final void broadcastStatusChange(String uri, CacheStatus status) {
        Intent openWebpageIntent = new Intent();
        openWebpageIntent.setAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.STATUS_CHANGE");
        openWebpageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.STATUS", status.name());
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.FILE", uri);

        sendBroadcast(openWebpageIntent);
    }

    final void broadcastSaved(String filePath) {
        Intent openWebpageIntent = new Intent();
        openWebpageIntent.setAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.SAVED");
        openWebpageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.FILENAME", filePath);

        sendBroadcast(openWebpageIntent);
    }

    final void broadcastLoaded(String filePath) {
        Intent openWebpageIntent = new Intent();
        openWebpageIntent.setAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.LOADED");
        openWebpageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.FILENAME", filePath);

        sendBroadcast(openWebpageIntent);
    }

    final void broadcastCancelled(String filePath) {
        Intent openWebpageIntent = new Intent();
        openWebpageIntent.setAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.CANCELLED");
        openWebpageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.FILENAME", filePath);

        sendBroadcast(openWebpageIntent);
    }

    final void broadcastDeleted(String uri, String outFile) {
        Intent openWebpageIntent = new Intent();
        openWebpageIntent.setAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.DELETED");
        openWebpageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", uri);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.TO_PATH", outFile);

        sendBroadcast(openWebpageIntent);
    }

    /**
     * Sends ERROR with an empty FILE extra; broadcastErrorFile and broadcastErrorMessage fill in
     * the uri, and the latter also the message.
     */
    final void broadcastError() {
        Intent openWebpageIntent = new Intent();
        openWebpageIntent.setAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.ERROR");
        openWebpageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.FILE", "");

        sendBroadcast(openWebpageIntent);
    }

    final void broadcastErrorFile(String uri) {
        Intent openWebpageIntent = new Intent();
        openWebpageIntent.setAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.ERROR");
        openWebpageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.FILE", uri);

        sendBroadcast(openWebpageIntent);
    }

    final void broadcastErrorMessage(String uri, String error) {
        Intent openWebpageIntent = new Intent();
        openWebpageIntent.setAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.ERROR");
        openWebpageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.ERROR_MESSAGE", error);
        openWebpageIntent.putExtra("com.mivorio.dev83089.app86605.extra.FILE", uri);

        sendBroadcast(openWebpageIntent);
    }

    /**
     * Turns FileDownloader broadcasts into map state changes and AudioCache rebroadcasts, ignoring
     * any URI the map does not report as cached.
     */
    public static class FileDownloaderReceiver extends BroadcastReceiver
    {
        final AudioCacheService service;

    	public FileDownloaderReceiver(AudioCacheService service) {
    		super ();
    		this.service = service;
    	}

    	@Override
    	public void onReceive (Context context, Intent intent) {	
            String action = intent.getAction ();
            // This first test stands apart from the else-if chain below, but the actions differ,
            // so at most one branch runs per broadcast.
            if ("com.mivorio.dev83089.app86605.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
            	String fromURI = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FROM_URI");

            	if (fromURI != null && fromURI.length() > 0 && service.cache.isCached(fromURI)) {
            		String outFile = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.TO_PATH");

            		service.cache.setState(fromURI, CacheStatus.DOWNLOADING);

            		service.broadcastDownloading(fromURI, outFile);
            	}
            }

            if ("com.mivorio.dev83089.app86605.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
            	String fromURI = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FROM_URI");
            	if (fromURI != null && fromURI.length() > 0 && service.cache.isCached(fromURI)) {

            		String outFile = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.TO_PATH");
            		// A finished download is pinned before its state becomes DOWNLOADED.
            		service.cache.setPinned(fromURI, true);
            		service.cache.setState(fromURI, CacheStatus.DOWNLOADED);
            		boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev83089.app86605.extra.AUTOPLAY", false);

            		service.broadcastDownloaded(fromURI, outFile, autoPlay);
            	}

            } else if ("com.mivorio.dev83089.app86605.FileDownloader.broadcast.CANCELLED".equals(action)) {
            	String fromURI = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FROM_URI");
            	if (fromURI != null && fromURI.length() > 0 && service.cache.isCached(fromURI)) {
            		// Cancellation only updates the state; nothing is rebroadcast.
            		service.cache.setState(fromURI, CacheStatus.CANCELLED);
            	}

            } else if ("com.mivorio.dev83089.app86605.FileDownloader.broadcast.ERROR".equals(action)) {
            	String fromURI = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FROM_URI");

            	if (fromURI != null && fromURI.length() > 0 && service.cache.isCached(fromURI)) {
            		service.cache.setState(fromURI, CacheStatus.ERROR);

            		// A non-empty message goes out with the uri; otherwise the plain ERROR
            		// broadcast is sent, whose FILE extra is empty.
            		String error = intent.getStringExtra ("com.mivorio.dev83089.app86605.extra.ERROR_MESSAGE");
            		if (error != null && error.length() > 0) {
            			service.broadcastErrorMessage(fromURI, error);
            		} else {
            			service.broadcastError();
            		}
            	}
            }
        }
    }

    /**
     * For the pending save only, each outcome is rebroadcast, save tracking is reset and any
     * queued file is loaded, so a switch goes ahead even when the save was cancelled or failed.
     */
    public static class AudioCacheSaverReceiver extends BroadcastReceiver
    {
        final AudioCacheService service;

    	public AudioCacheSaverReceiver(AudioCacheService service) {
    		super ();
    		this.service = service;
    	}

    	@Override
    	public void onReceive (Context context, Intent intent) {	
            String action = intent.getAction ();
            if ("com.mivorio.dev83089.app86605.AudioCacheSaver.broadcast.SAVED".equals(action)) {
            	String filePath = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
            	// A result naming any other file, such as a save superseded by a later saveCache,
            	// is ignored.
            	if (filePath != null && filePath.equals(service.pendingSaveFile)) {
            		service.broadcastSaved(filePath);

            		service.saving = false;
            		service.pendingSaveFile = "";

                	// pendingSaveFile is already empty here, but loadCache checks only the load
                	// fields, so this load starts unless the same file is already loading.
                	if (service.queuedFile != null && service.queuedFile.length() > 0) {
                		service.loadCache(service.queuedFile);
                		service.queuedFile = "";
                	}
            	}

            } else if ("com.mivorio.dev83089.app86605.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
            	String filePath = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
            	if (filePath != null && filePath.equals(service.pendingSaveFile)) {
            		service.broadcastCancelled(filePath);

            		service.saving = false;
            		service.pendingSaveFile = "";

                	if (service.queuedFile != null && service.queuedFile.length() > 0) {
                		service.loadCache(service.queuedFile);
                		service.queuedFile = "";
                	}
            	}

            } else if ("com.mivorio.dev83089.app86605.AudioCacheSaver.broadcast.ERROR".equals(action)) {
                String filePath = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
            	if (filePath != null && filePath.equals(service.pendingSaveFile)) {
            		service.broadcastError();

                	service.saving = false;
                	service.pendingSaveFile = "";

                	if (service.queuedFile != null && service.queuedFile.length() > 0) {
                		service.loadCache(service.queuedFile);
                		service.queuedFile = "";
                	}
            	}
            }
        }
    }

    /**
     * Swaps in the loaded map when the pending load succeeds; cancellation and errors leave the
     * previous map and loadedFile as they were.
     */
    public static class AudioCacheLoaderReceiver extends BroadcastReceiver
    {
        final AudioCacheService service;

    	public AudioCacheLoaderReceiver(AudioCacheService service) {
    		super ();
    		this.service = service;
    	}

    	@Override
    	public void onReceive (Context context, Intent intent) {	
            String action = intent.getAction ();
            if ("com.mivorio.dev83089.app86605.AudioCacheLoader.broadcast.LOADED".equals(action)) {
            	String filePath = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
            	// Only the result for pendingLoadFile is accepted; a load superseded by a later
            	// loadCache call has its result ignored.
            	if (filePath != null && filePath.equals(service.pendingLoadFile)) {
            		service.loadedFile = filePath;
            		// The map from the broadcast fully replaces the current one, including every
            		// item state held in memory.
            		service.cache = (AudioCacheMap)intent.getParcelableExtra("com.mivorio.dev83089.app86605.extra.AUDIO_CACHE");

            		if (filePath.equals(service.queuedFile)) {
            			service.queuedFile = "";
            		}

            		// The new map gets a ReceiverStateListener built on this receiver, not the
            		// CacheServiceListener attached in onCreate.
            		service.cache.setListener(new ReceiverStateListener(this));

            		service.broadcastLoaded(filePath);

            		service.loading = false;
            		// Load tracking is reset only after the LOADED rebroadcast, so a loadCache for
            		// the same name made before this point is still skipped.
            		service.pendingLoadFile = "";
            	}

            } else if ("com.mivorio.dev83089.app86605.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
            	String filePath = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
            	if (filePath != null && filePath.equals(service.pendingLoadFile)) {
            		// The cancelled load's file name is passed on through the same CANCELLED
            		// action that save cancellations use.
            		service.broadcastCancelled(filePath);

            		service.loading = false;
            		service.pendingLoadFile = "";
            	}

            } else if ("com.mivorio.dev83089.app86605.AudioCacheLoader.broadcast.ERROR".equals(action)) {
                String filePath = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
            	if (filePath != null && filePath.equals(service.pendingLoadFile)) {
            		// The error is rebroadcast with an empty FILE extra, so listeners cannot tell
            		// which load failed.
            		service.broadcastError();

            		service.loading = false;
            		service.pendingLoadFile = "";
            	}
            }
        }
    }
}
