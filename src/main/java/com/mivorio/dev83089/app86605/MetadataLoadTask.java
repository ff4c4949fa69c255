/*
 * Reads an asset's media tags in the background and hands a TrackInfo to a listener on completion.
 * Only the first descriptor is set as a MediaMetadataRetriever source, and the result is built
 * from selected tags. A null descriptor or any runtime failure yields TrackInfo.empty().
 * Cancelling drops the listener, and onPostExecute also checks isCancelled, so a cancelled task
 * does not report.
 */
package com.mivorio.dev83089.app86605;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

public final class MetadataLoadTask extends AsyncTask<AssetFileDescriptor, Void, TrackInfo> implements InfoTask {
    private TrackInfoCallback listener;

    @Override
    protected final TrackInfo doInBackground(final AssetFileDescriptor... fds) {
        return readMetadata(fds);
    }

    @Override
    protected final void onPostExecute(final TrackInfo trackInfo) {
        if (!isCancelled()) {
            if (listener != null) {
                listener.onTrackInfoLoaded(trackInfo);
            }
        }
    }

    public MetadataLoadTask(final TrackInfoCallback listener) {
        this.listener = listener;
    }

    private static TrackInfo readMetadata(final AssetFileDescriptor... fds) {
        // Any descriptors after the first are ignored.
        if (fds[0] != null) {
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                final AssetFileDescriptor fd = fds[0];
                // The offset and length confine the read to this asset's range within the file
                // that the descriptor refers to.
                retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                return readTags(retriever);
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            } catch (final RuntimeException e) {
                e.printStackTrace();
            } finally {
                // The retriever is released on every path, including the successful return.
                try { retriever.release(); } catch (final java.io.IOException e) { e.printStackTrace(); }
            }
        }
        return TrackInfo.empty();
    }

    // The tags that the info dialog shows; TrackInfoLoader reads a web track's the same way.
    static TrackInfo readTags(final MediaMetadataRetriever retriever) {
        // Artist uses the second key when the first yields null; the other fields are passed on as
        // returned and may be null.
        return new TrackInfoBuilder().setTitle(retriever.extractMetadata(7)).setArtist(retriever.extractMetadata(2) != null ? retriever.extractMetadata(2) : retriever.extractMetadata(13)).setAlbum(retriever.extractMetadata(1)).setYear(retriever.extractMetadata(8)).setDuration(retriever.extractMetadata(9)).setGenre(retriever.extractMetadata(6)).build();
    }

    @Override
    protected final void onCancelled() {
        listener = null;
    }
}
