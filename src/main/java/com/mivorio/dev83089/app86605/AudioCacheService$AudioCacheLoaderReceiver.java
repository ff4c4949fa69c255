package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$AudioCacheLoaderReceiver extends BroadcastReceiver
{
    final AudioCacheService service;
	
	public AudioCacheService$AudioCacheLoaderReceiver (AudioCacheService service) {
		super ();
		this.service = service;
	}
	
	@Override
	public void onReceive (Context context, Intent intent) {	
        String action = intent.getAction ();
        if ("com.mivorio.dev83089.app86605.AudioCacheLoader.broadcast.LOADED".equals(action)) {
        	String filePath = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
        	if (filePath != null && filePath.equals(service.pendingLoadFile)) {
        		service.loadedFile = filePath;
        		service.cache = (AudioCacheMap)intent.getParcelableExtra("com.mivorio.dev83089.app86605.extra.AUDIO_CACHE");

        		if (filePath.equals(service.queuedFile)) {
        			service.queuedFile = "";
        		}

        		service.cache.setListener(new ReceiverStateListener(this));

        		service.broadcastLoaded(filePath);

        		service.loading = false;
        		service.pendingLoadFile = "";
        	}
        	
        } else if ("com.mivorio.dev83089.app86605.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
        	String filePath = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
        	if (filePath != null && filePath.equals(service.pendingLoadFile)) {
        		service.broadcastCancelled(filePath);

        		service.loading = false;
        		service.pendingLoadFile = "";
        	}
        	
        } else if ("com.mivorio.dev83089.app86605.AudioCacheLoader.broadcast.ERROR".equals(action)) {
            String filePath = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
        	if (filePath != null && filePath.equals(service.pendingLoadFile)) {
        		service.broadcastError();

        		service.loading = false;
        		service.pendingLoadFile = "";
        	}
        }
    }
}
