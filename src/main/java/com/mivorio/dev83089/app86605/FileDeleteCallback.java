/*
 * Handles the result of deleting a cached file for one key (path). On success it resets the entry;
 * on failure it broadcasts an error that names the file.
 */
package com.mivorio.dev83089.app86605;

final class FileDeleteCallback implements DeleteCallback {
	final AudioCacheService service;
	final String path;
	final String fileName;
	
	FileDeleteCallback( AudioCacheService service, String path, String fileName ) {
		this.service = service;
		this.path = path;
		this.fileName = fileName;
	}
	
	@Override
	public final void onResult(boolean success) {
		// After a delete the entry is unpinned and set back to READY before listeners hear of it,
		// so they see the reset state.
		if( success ) {
			service.cache.setPinned( path, false );
			service.cache.setState( path, CacheStatus.READY );
			service.broadcastDeleted( path, fileName );
		} else {
			service.broadcastErrorMessage( path, "Unable to delete file: '" + fileName + "'" );
		}
	}

}
