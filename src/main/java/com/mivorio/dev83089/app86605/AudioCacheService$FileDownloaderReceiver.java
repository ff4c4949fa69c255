package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$FileDownloaderReceiver extends BroadcastReceiver
{
    final AudioCacheService service;
	
	public AudioCacheService$FileDownloaderReceiver (AudioCacheService service) {
		super ();
		this.service = service;
	}

	@Override
	public void onReceive (Context context, Intent intent) {	
        String action = intent.getAction ();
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
        		service.cache.setPinned(fromURI, true);
        		service.cache.setState(fromURI, CacheStatus.DOWNLOADED);
        		boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev83089.app86605.extra.AUTOPLAY", false);

        		service.broadcastDownloaded(fromURI, outFile, autoPlay);
        	}
        	
        } else if ("com.mivorio.dev83089.app86605.FileDownloader.broadcast.CANCELLED".equals(action)) {
        	String fromURI = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FROM_URI");
        	if (fromURI != null && fromURI.length() > 0 && service.cache.isCached(fromURI)) {
        		service.cache.setState(fromURI, CacheStatus.CANCELLED);
        	}
        	
        } else if ("com.mivorio.dev83089.app86605.FileDownloader.broadcast.ERROR".equals(action)) {
        	String fromURI = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FROM_URI");

        	if (fromURI != null && fromURI.length() > 0 && service.cache.isCached(fromURI)) {
        		service.cache.setState(fromURI, CacheStatus.ERROR);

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
