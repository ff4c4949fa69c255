/*
 * Passes each cache state change to the service: first as a broadcast, then to the service's
 * cacheListener if one is set.
 */
package com.mivorio.dev83089.app86605;

final class CacheServiceListener implements CacheStateListener {
	final AudioCacheService service;
	
	CacheServiceListener( AudioCacheService service ) {
		this.service = service;
	}
	
	@Override
	public final void onStateChanged(String key, CacheStatus status) {
		service.broadcastStatusChange(key, status);
		if( service.cacheListener != null )
			service.cacheListener.onStateChanged(key, status);
	}

}
