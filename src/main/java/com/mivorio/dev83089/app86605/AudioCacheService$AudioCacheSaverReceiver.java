package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$AudioCacheSaverReceiver extends BroadcastReceiver
{
    final AudioCacheService service;
	
	public AudioCacheService$AudioCacheSaverReceiver (AudioCacheService service) {
		super ();
		this.service = service;
	}
	
	@Override
	public void onReceive (Context context, Intent intent) {	
        String action = intent.getAction ();
        if ("com.mivorio.dev83089.app86605.AudioCacheSaver.broadcast.SAVED".equals(action)) {
        	String filePath = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.FILENAME");
        	if (filePath != null && filePath.equals(service.pendingSaveFile)) {
        		service.broadcastSaved(filePath);

        		service.saving = false;
        		service.pendingSaveFile = "";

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
