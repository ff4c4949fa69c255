/*
 * Passes cache state changes seen by the loader receiver to its service, as a broadcast and then
 * to the optional cacheListener.
 */
package com.mivorio.dev83089.app86605;

final class ReceiverStateListener implements CacheStateListener {
	final AudioCacheService.AudioCacheLoaderReceiver receiver;
	ReceiverStateListener( AudioCacheService.AudioCacheLoaderReceiver receiver ) {
		this.receiver = receiver;
	}
	
	@Override
	public final void onStateChanged(String key, CacheStatus status) {
		// The broadcast goes first, so listeners are called only after the status has been sent
		// out.
		receiver.service.broadcastStatusChange(key, status);
		if( receiver.service.cacheListener != null )
			receiver.service.cacheListener.onStateChanged(key, status);
	}

}
