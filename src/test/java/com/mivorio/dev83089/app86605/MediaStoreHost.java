/*
 * Stores each inserted ContentValues in a list and returns the entry's 1-based position as its id.
 * openFile and getType look the entry up by that id; openFile creates the parent folder before
 * opening the file. Queries return null, and updates and deletes change nothing.
 */
package com.mivorio.dev83089.app86605;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Host part: the device's media store, which Robolectric lacks. An inserted entry is a file in
 * the public folder its RELATIVE_PATH names, written through openFile.
 */
public class MediaStoreHost extends ContentProvider {
    /**
     * Nothing removes entries, so each id stays valid for as long as the provider lives.
     */
    final List<ContentValues> entries = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        entries.add(values);
        // The id is the list size after adding, so the first insert gets 1 and the second gets 2.
        return ContentUris.withAppendedId(uri, entries.size());
    }

    File file(Uri uri) {
        // An id with no entry, such as 0 or one above the count, throws IndexOutOfBoundsException.
        ContentValues values = entries.get((int) ContentUris.parseId(uri) - 1);
        return new File(Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        file.getParentFile().mkdirs();
        // parseMode turns a mode string such as "w" or "rw" into the open flags.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return entries.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
