/*
 * Receives the stream title and stream name produced by a title lookup.
 */
package com.mivorio.dev83089.app86605;

public interface TitleCallback
{
    public abstract void onTitleResult(String title, String streamName);
}
