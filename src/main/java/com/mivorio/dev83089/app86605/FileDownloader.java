/*
 * Downloads a URL to a local file on the IntentService worker thread and reports each stage by
 * broadcast: DOWNLOADING, PROGRESS, DOWNLOADED, CANCELLED or ERROR. onStartCommand runs on the
 * main thread and handles cancel intents at once; all other intents are queued for onHandleIntent.
 * onHandleIntent calls downloadFile, which holds a Wi-Fi lock and passes the work to
 * FileFetcher.download with a DownloadProgressTracker. The volatile fields cancelled and sourceUri
 * are shared between the main thread, which writes them on cancel, and the worker thread.
 */
package com.mivorio.dev83089.app86605;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.webkit.URLUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class FileDownloader extends IntentService {
	
	/**
	 * Set on the main thread by a cancel or onDestroy, and read on the worker thread after the
	 * download returns.
	 */
	private volatile boolean cancelled;
	/**
	 * URI of the job being handled, set at the start of onHandleIntent; a cancel request with a
	 * URI is compared against it.
	 */
	private volatile String sourceUri;
	/**
	 * Tracker for the current download, kept here so a cancel arriving on the main thread can
	 * reach it.
	 */
	DownloadProgressTracker task;

	public FileDownloader() {
		super("FileDownloader");
	}
	
	@Override
	public void onDestroy() {
		cancelled = true;
		if (task!=null)
			task.cancel();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    if (intent != null) {
	        final String action = intent.getAction();
	        if (action!=null)
		        if (action.equals("com.mivorio.dev83089.app86605.FileDownloader.action.CANCEL")) {
		        	String cancelURI = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FROM_URI");
		        	// A cancel without a URI stops whatever is running. One with a URI stops the
		        	// job only if the URI is non-empty and equal to sourceUri, so an empty string
		        	// never matches, and a mismatched cancel is dropped without a broadcast.
		        	if ((cancelURI==null) || ((cancelURI.length() > 0) && cancelURI.equals(sourceUri))) {
			    		cancelled = true;
			    		if (task!=null)
			    			task.cancel();
					    // CANCELLED is sent at once with the current sourceUri, which is null if
					    // no job has started yet.
					    broadcastCancelled(sourceUri);
						stopSelf();
		            }
		        	// A cancel is not queued: as a download without a target it would end in an error.
		        	return START_NOT_STICKY;
				}
	    }
	    // Every other intent is passed on and queued for onHandleIntent.
	    return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
    	sourceUri = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FROM_URI");
		String file = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.TO_PATH");
		String accept = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.ACCEPT_HEADER");
		ArrayList<String> unacceptable = intent.getStringArrayListExtra("com.mivorio.dev83089.app86605.extra.UNACCEPTABLE_MIME_TYPES");
		// A missing source or target produces an ERROR broadcast with "Invalid Parameters" instead
		// of a download.
		if ((sourceUri!=null) && (file!=null)) {
			File toFile = downloadFile(sourceUri, file, accept, unacceptable);
			// Cancellation is checked first, so a cancelled job never reports DOWNLOADED. A null
			// result means downloadFile already broadcast the error.
			if (cancelled)
				broadcastCancelled(sourceUri);
			else if (toFile != null) {
				boolean autoplay = intent.getBooleanExtra("com.mivorio.dev83089.app86605.extra.AUTOPLAY", false);
				String toFileName = toFile.getAbsolutePath();

			    Intent downloaded = new Intent();
			    downloaded.setAction("com.mivorio.dev83089.app86605.FileDownloader.broadcast.DOWNLOADED");
			    downloaded.addCategory(Intent.CATEGORY_DEFAULT);
			    downloaded.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", sourceUri);
			    downloaded.putExtra("com.mivorio.dev83089.app86605.extra.TO_PATH", toFileName);
			    downloaded.putExtra("com.mivorio.dev83089.app86605.extra.AUTOPLAY", autoplay);
			    sendBroadcast(downloaded);
			}
		}
		else
			broadcastError(sourceUri, "Invalid Parameters");
	}
	
	private File downloadFile(String source, String dest, String accept, Collection<String> unacceptable) {
		if ((source!=null) && (dest!=null)) {
			File result = new File(dest);
			if (result.isDirectory()) {
				String filename = android.webkit.URLUtil.guessFileName(source, null, null);
				if (filename==null)
					throw new IllegalArgumentException("Could not determine filename.");
				result = new File(result, filename);
			}
			WifiManager.WifiLock wl = ((WifiManager)getSystemService(Context.WIFI_SERVICE)).createWifiLock(
	                WifiManager.WIFI_MODE_FULL, "Mivorio-FileDownloader");
			try {
				if (wl != null) {
					// Without reference counting, one release frees the lock however many times it
					// was acquired.
					wl.setReferenceCounted(false);
					try {
						wl.acquire();
					} catch (UnsupportedOperationException e) {
						e.printStackTrace();
					}
				}
				String toFileName = result.getAbsolutePath();
				Intent downloading = new Intent();
				downloading.setAction("com.mivorio.dev83089.app86605.FileDownloader.broadcast.DOWNLOADING");
				downloading.addCategory(Intent.CATEGORY_DEFAULT);
				downloading.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", source);
				downloading.putExtra("com.mivorio.dev83089.app86605.extra.TO_PATH", toFileName);
				sendBroadcast(downloading);
				// Created before the download starts and stored in the field so that a cancel can
				// reach it while FileFetcher.download is running.
				task = new DownloadProgressTracker(this, source);
				FileFetcher.download(source, result, accept, unacceptable, task);
	  			return result;
			} catch (IOException e) {
				e.printStackTrace();
				broadcastError(source, e.getMessage());
			} finally {
				// Runs on both success and failure, so the lock is never left held after the
				// download ends.
				if (wl != null)
					if (wl.isHeld())
						wl.release();
			}
		}
		return null;

	}
	
	/**
	 * Broadcasts the bytes received so far and the total for the given source.
	 */
	final void broadcastProgress(String source, long progress, long max) {
	    Intent progressIntent = new Intent();
	    progressIntent.setAction("com.mivorio.dev83089.app86605.FileDownloader.broadcast.PROGRESS");
	    progressIntent.addCategory(Intent.CATEGORY_DEFAULT);
	    progressIntent.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", source);
	    progressIntent.putExtra("com.mivorio.dev83089.app86605.extra.PROGRESS_BYTES", progress);
	    progressIntent.putExtra("com.mivorio.dev83089.app86605.extra.TOTAL_BYTES", max);
	    sendBroadcast(progressIntent);
	}
	
	private void broadcastCancelled(String source) {
		Intent done = new Intent();
		done.setAction("com.mivorio.dev83089.app86605.FileDownloader.broadcast.CANCELLED");
		done.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", source);
		done.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(done);
	}

	private void broadcastError(String source, String message) {
		Intent done = new Intent();
		done.setAction("com.mivorio.dev83089.app86605.FileDownloader.broadcast.ERROR");
		done.addCategory(Intent.CATEGORY_DEFAULT);
		done.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", source);
		done.putExtra("com.mivorio.dev83089.app86605.extra.ERROR_MESSAGE", message);
		sendBroadcast(done);
	}
}
