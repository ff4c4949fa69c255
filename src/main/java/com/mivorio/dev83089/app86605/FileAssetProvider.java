/*
 * Serves the app's bundled assets through content URIs, using the URI path without its leading
 * slash as the asset name. onCreate stores the AssetManager that every other method reads from.
 * query opens the asset only to learn its length and returns a one-row cursor describing it.
 * openAssetFile and openTypedAssetFile hand back a descriptor for the same asset. Inserts, updates
 * and deletes change nothing, and every asset is reported as image/jpeg.
 */
package com.mivorio.dev83089.app86605;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	/**
	 * Set once in onCreate; query and the open methods rely on it being set.
	 */
	private AssetManager assets;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		Context ctx = getContext();
		assets = ctx.getAssets();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		long length=0;
		// The path's first character is dropped, so a path of "/img/a.jpg" becomes the asset name
		// "img/a.jpg".
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				// Any IOException here is swallowed and leaves length at 0, so a missing asset
				// still gets a row.
				AssetFileDescriptor afd = assets.openFd(path);
				if (afd != null){
					length = afd.getLength();
					afd.close();
				}
			} catch (IOException e) {}
		}
		// A length of 0 drops the SIZE column, so the row added below must keep the same count and
		// order of values as the chosen column set.
		final String [] columns = length == 0 ? new String [] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
		: new String [] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		MatrixCursor cursor = new MatrixCursor(columns);
		if (length == 0)
			cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		else
			cursor.addRow(new Object[] {uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment()});
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String fileLocation = uri.getPath().substring(1);
		if (fileLocation == null)
			throw new FileNotFoundException("Unable to open file: " + uri);
		try {
			// The caller owns the returned descriptor and must close it; a failed open becomes
			// FileNotFoundException as the provider contract expects.
			return assets.openFd(fileLocation);
		} catch (IOException e) {
			throw new FileNotFoundException("Unable to open file: " + uri);
		}
	}
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
			Bundle opts) throws FileNotFoundException {
		String fileLocation = uri.getPath().substring(1);
		if (fileLocation == null)
			throw new FileNotFoundException("Unable to open file: " + uri);
		try {
			return assets.openFd(fileLocation);
		} catch (IOException e) {
			throw new FileNotFoundException("Unable to open file: " + uri);
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// This is not implemented for referenced assets
		return null;
	}

}
