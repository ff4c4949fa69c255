/*
 * Supplies the soundboard list's rows from the current playlist, reusing inflated rows through a
 * view holder kept in each row's tag. Each row's icon is chosen in a fixed order. The playlist's
 * current index and playback state come first, then the activity's cache service and finally its
 * cached-file check. A playing or paused track therefore shows that state even while it is also
 * downloading or cached. setPlaylist swaps the data and asks the list to redraw.
 */
package com.mivorio.dev83089.app86605;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The rows of the soundboard list: a track's title and description, and an icon for its state
 * (playing, paused, downloading, cached).
 */
final class PlaylistAdapter extends BaseAdapter
{
	private final Audio10927 activity;
	private Playlist playlist;

	PlaylistAdapter(Audio10927 activity, Playlist playlist)
	{
		this.activity = activity;
		this.playlist = playlist;
	}

	void setPlaylist(Playlist playlist)
	{
		this.playlist = playlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// With no playlist the list is empty, so getView is not asked for rows.
		return playlist != null ? playlist.getCount() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return playlist != null ? playlist.getItem(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are positions, so an id does not follow a track that moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		// A recycled row already carries its holder, so the view lookups happen only when a row is
		// first inflated.
		if (row == null)
		{
			row = LayoutInflater.from(activity).inflate(R.layout.audio_list_item, parent, false);
			ListItemViewHolder holder = new ListItemViewHolder();
			holder.titleView = (TextView) row.findViewById(R.id.item_title);
			holder.subtitleView = (TextView) row.findViewById(R.id.item_subtitle);
			holder.iconView = (ImageView) row.findViewById(R.id.item_icon);
			row.setTag(holder);
		}
		ListItemViewHolder holder = (ListItemViewHolder) row.getTag();
		AudioItem item = playlist.getItem(position);
		holder.titleView.setText(item.getTitle());
		holder.subtitleView.setText(item.getDescription());
		holder.iconView.setImageResource(getStateIcon(position, item));
		return row;
	}

	private int getStateIcon(int position, AudioItem item)
	{
		PlaybackState state = playlist.getPlaybackState();
		// Preparing counts as playing, so the icon changes as soon as a track is started.
		if (playlist.isCurrentIndex(position) && (state == PlaybackState.Playing || state == PlaybackState.Preparing))
			return R.drawable.ic_track_playing;
		if (playlist.isCurrentIndex(position) && state == PlaybackState.Paused)
			return R.drawable.ic_track_paused;
		// When the activity has no cache service the downloading check is skipped and only the
		// cached-file check remains.
		AudioCacheService cache = activity.cacheService;
		if (cache != null && cache.getState(item.getSource()) == CacheStatus.DOWNLOADING)
			return R.drawable.ic_track_downloading;
		if (activity.isTrackCached(item.getSource()))
			return R.drawable.ic_track_cached;
		return R.drawable.ic_track_idle;
	}
}
