/*
 * Adds up downloaded byte counts and, on each progress call, sends the running total and total
 * size to the downloader's broadcastProgress until cancel is called. onProgress returns the cancel
 * flag so the caller can stop the transfer.
 */
package com.mivorio.dev83089.app86605;

final class DownloadProgressTracker implements ProgressListener {

    DownloadProgressTracker(FileDownloader downloader,
                            String subscriptionFileName) {
        this.downloader = downloader;
        fileName = subscriptionFileName;
    }

    @Override
    public final void addBytes(long bytes) {
        bytesSoFar += bytes;
    }

    @Override
    public final boolean onProgress(long totalSize) {
        if (!cancelled) {
            downloader.broadcastProgress(fileName, bytesSoFar, totalSize);
        }
        return cancelled;
    }

    final void cancel() {
        cancelled = true;
    }

    final FileDownloader downloader;
    private long bytesSoFar;
    /**
     * Volatile, so a cancel set on one thread is seen by onProgress running on another.
     */
    private volatile boolean cancelled;
    private String fileName;
}
