/*
 * Shows a list of audio tracks that plays through a bound playback service, and lets each track be
 * set as a ringtone, notification or alarm sound, shared, or downloaded to a cache. When a saved
 * playlist file can be read, a loader service reads it, and a missing or foreign file leads to a
 * new playlist that another service expands from resource arrays. Otherwise a manual playlist is
 * built in place. Those services report back through broadcasts, and the receiver classes write
 * the results straight into this activity's package-private fields. Services are bound and
 * receivers registered in onStart, then released in onStop, so results reach the screen only while
 * it is started. Scroll position, info-dialog texts and in-progress flags survive recreation
 * through the saved-state bundle and private preferences.
 */
package com.mivorio.dev83089.app86605;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import java.io.File;
import java.io.IOException;

public class Audio10927 extends ListActivity
		implements View.OnClickListener
{
	/**
	 * -1 means the action-bar index has not been looked up yet. onCreate resolves it once, and
	 * onStart selects it in the navigation.
	 */
	int activityIndex = -1;

	boolean showHeaderFooter = true;

	Playlist playlist;
	private PlayMode playerType = PlayMode.STREAM;

	/**
	 * A single Toast that setRepeatMode creates on first use and then reuses, replacing its text
	 * on each later call.
	 */
	private Toast statusToast = null;

	AudioService audioService;
	/**
	 * bindRequested stops onStart from binding again while a bind is already requested. onStop
	 * clears both flags after unbinding, so the next start binds afresh.
	 */
	boolean playerBound = false;
	private boolean bindRequested = false;

	private boolean showRingtoneItem = true;
	private boolean showNotificationItem = true;
	private boolean showAlarmItem = true;
	private boolean showShareItem = true;

	private boolean showShareMenu = true;

	/**
	 * Set in onRetainNonConfigurationInstance and cleared in onPause. onDestroy reads it to tell a
	 * configuration change, which leaves playback running, from a real finish, which sends a stop.
	 */
	private boolean configChanging;

	/**
	 * Scroll state held from saving or restoring the instance until onResume applies it once and
	 * clears it.
	 */
	private Parcelable listState;

	/**
	 * Info-dialog state: whether dialog 2 is showing, the item whose info dialog 3 is fetching,
	 * and the scroll offset of dialog 2's text. All three are written to and read from the saved
	 * bundle.
	 */
	boolean showingTrackInfo;
	AudioItem trackInfoItem;
	int trackInfoScrollY;

	private View trackInfoView;
	/**
	 * Texts shown by dialog 2. onPrepareDialog hides the heading, line and text of each optional
	 * field whose text is null or empty.
	 */
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;

	/**
	 * 0 without an ad header and -1 once updateListAdapter adds one. It is added to a ListView
	 * position to get the playlist index, so with a header, row 3 is track 2.
	 */
	private int headerOffset;

	View footerView;

	private com.markupartist.android.widget.Action refreshItem;

	/**
	 * At most one runs at a time. refreshCacheStates starts another only after the previous one
	 * has finished, and onStop cancels it.
	 */
	private CacheRefreshTask cacheRefreshTask;

	/**
	 * True while the loader, expander or saver service is working for this screen. Each is set
	 * before its service starts and cleared by its receiver or in onStop. They are saved so that a
	 * recreated screen does not start a second load.
	 */
	boolean playlistLoading;
	boolean playlistExpanding;
	boolean playlistSaving;

	/**
	 * Ids recorded for each service run. onCreate cancels a loader or expander whose id is neither
	 * null nor this class name, and the cancel methods set the id to empty.
	 */
	private String loaderId;
	private String expanderId;
	private String saverId;

	/**
	 * The info lookup started for dialog 3, kept so onDestroy can cancel it.
	 */
	InfoTask currentTask;

	private ImageView albumArtView;

	/**
	 * Posts dialog follow-ups from onPrepareDialog so they run after the current dialog callback
	 * has returned.
	 */
	private final Handler uiHandler = new Handler();
	private boolean dialogPending = false;

	private Audio10927AudioServiceReceiver audioServiceReceiver;
	private Audio10927SetRingtoneReceiver ringtoneReceiver;
	private Audio10927LoadedPlaylistReceiver loadedPlaylistReceiver;
	private Audio10927ExpandedPlaylistReceiver expandedPlaylistReceiver;
	private Audio10927SavedPlaylistReceiver savedPlaylistReceiver;
	private Audio10927AudioCacheServiceReceiver cacheServiceReceiver;

	/**
	 * Started by the service receiver on a Paused state, and stopped on any other state and in
	 * onStop.
	 */
	PlaylistWatcher playlistWatcher = new PlaylistWatcher(new VisibilityToggleRunnable(this));
	Runnable progressUpdater = new ProgressUpdater(this);

	SeekBar seekBar;
	TextView currentTimeView;

	TextView trackTitleView;

	boolean preparing = false;

	AudioCache saveTask;

	/**
	 * Both are bound in onStart and unbound in onStop. playTrack may also bind the player
	 * connection using its play intent.
	 */
	private ServiceConnection playerConnection = new PlaylistServiceConnection(this);
	private ServiceConnection cacheConnection = new CacheServiceConnection(this);

	AudioCacheService cacheService;
	boolean cacheBound;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);
		WebView wv = new WebView(this);
		WebSettings ws = wv.getSettings();
		String userAgent = ws.getUserAgentString();
		LinearLayout musicControls = (LinearLayout) findViewById(R.id.music_controls);
		if (musicControls != null)
			musicControls.setVisibility(View.GONE);
		if (activityIndex == -1)
			activityIndex = ActionBarHelper.getActivityIndex(this);
		ActionBarHelper.setupActionBar(this, activityIndex, MivorioDashboardActivity.createIntent(this));
		ActionBarHelper.getActivityTitle(this, activityIndex);
		boolean showingStats = false;
		ListView lv = getListView();
		registerForContextMenu(lv);
		View backgroundFrosting = findViewById(R.id.background_frosting);
		if (backgroundFrosting != null)
		{
			backgroundFrosting.setBackgroundColor(0x7f333333);
		}
		// A recreated screen takes back its info-dialog and service flags here, before deciding
		// whether to start a new load.
		if (savedInstanceState != null)
		{
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			trackInfoItem = savedInstanceState.getParcelable("GettingTrackInfo");
			showingStats = trackInfoItem != null ? true : showingTrackInfo;
			playlistLoading = savedInstanceState.getBoolean("PlaylistLoaderStarted");
			playlistExpanding = savedInstanceState.getBoolean("PlaylistExpanderStarted");
			playlistSaving = savedInstanceState.getBoolean("PlaylistSaverStarted");
			loaderId = savedInstanceState.getString("PlaylistLoaderId");
			expanderId = savedInstanceState.getString("PlaylistExpanderId");
			saverId = savedInstanceState.getString("PlaylistSaverId");
			// A loader or expander recorded under a different id is cancelled, which also clears
			// its flag, so a fresh load can start below.
			if (loaderId != null && !loaderId.equals(getClass().getName()))
				cancelPlaylistLoader();
			if (expanderId != null && !expanderId.equals(getClass().getName()))
				cancelPlaylistExpander();
		}
		// No new load starts while one from before recreation is still running; its result reaches
		// the receiver registered in onStart.
		if (!playlistLoading && !playlistExpanding)
		{
			if (Playlist.canLoadFromFile(this))
			{
				// Load the saved playlist from file.
				ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
				if (actionBar != null)
				{
					refreshItem = actionBar.newAction(R.id.item_refresh).setIcon(R.drawable.ic_title_refresh_default);
					if (refreshItem != null)
					{
						refreshItem.setOnMenuItemClickListener(new MenuItemClickListener(this));
						actionBar.addAction(refreshItem);
					}
				}
				Intent loadIntent = new Intent(this, PlaylistLoader.class);
				loadIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistLoader.FILENAME", "Audio10927_playlist.json");
				// The maximum age is 0 while track info or stats were showing, and otherwise
				// 86400000 ms, which is 24 × 60 × 60 × 1000, one day.
				loadIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistLoader.MAX_AGE_MILLISECS", ((showingTrackInfo || showingStats) ? 0L : 86400000L));
				// The flag is set before the service starts, so a state save in between records
				// the pending load.
				playlistLoading = true;
				startService(loadIntent);	
			}
			else
			{
				// Without a readable file, the playlist is built here and shown at once, with no
				// service round trip or loading dialog.
				playlist = (new PlaylistBuilder(this))
						.setName("Audio10927/playlist_86605_83089_10927")
						.setContext(this)
						.setMode(PlaylistMode.MANUAL)
						.setShuffleMode(getShuffleMode())
						.setRepeatMode(getRepeatMode())
						.setOwner(getClass().getName())
						.build();
				updateListAdapter(lv);
			}
		}
		// The hardware volume keys then adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null)
			actionBar.setSelectedNavigationItem(activityIndex);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		playerType = PodcastPreferences.getDefaultPlayMode(this);
		// Binds at most once per start. The intent names the player's action inside this package,
		// and BIND_AUTO_CREATE creates the service if it is not running.
		if (playerBound == false && bindRequested == false)
		{
			bindRequested = true;
			Intent playIntent = new Intent("com.mivorio.dev83089.app86605.soundboard.action.START").setPackage(getPackageName());
			playIntent.putExtra("com.mivorio.dev83089.app86605.extra.PLAYER_TYPE", 1);
			bindService(playIntent, playerConnection, Context.BIND_AUTO_CREATE);
		}
		// Each receiver is registered only when its field is null. onStop unregisters it and sets
		// the field back to null, so registration and unregistration stay paired across start and
		// stop cycles.
		if (audioServiceReceiver == null)
		{
			IntentFilter filter = new IntentFilter("com.mivorio.dev83089.app86605.broadcast.STATE_CHANGED");
			filter.addAction("com.mivorio.dev83089.app86605.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.mivorio.dev83089.app86605.broadcast.POSITION_CHANGED");
			filter.addAction("com.mivorio.dev83089.app86605.broadcast.TRACK_CHANGED");
			filter.addAction("com.mivorio.dev83089.app86605.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new Audio10927AudioServiceReceiver(this);
			if (audioServiceReceiver != null)
				registerReceiver(audioServiceReceiver, filter);
		}
		if (ringtoneReceiver == null)
		{
			IntentFilter filter = new IntentFilter("com.mivorio.dev83089.app86605.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.mivorio.dev83089.app86605.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			ringtoneReceiver = new Audio10927SetRingtoneReceiver(this);
			if (ringtoneReceiver != null)
				registerReceiver(ringtoneReceiver, filter);
		}
		if (loadedPlaylistReceiver == null)
		{
			IntentFilter filter = new IntentFilter("com.mivorio.dev83089.app86605.PlaylistLoader.PLAYLIST_LOADED");
			filter.addAction("com.mivorio.dev83089.app86605.PlaylistLoader.PLAYLIST_NOT_LOADED");
			filter.addAction("com.mivorio.dev83089.app86605.PlaylistLoader.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			loadedPlaylistReceiver = new Audio10927LoadedPlaylistReceiver(this);
			if (loadedPlaylistReceiver != null)
				registerReceiver(loadedPlaylistReceiver, filter);
		}
		if (expandedPlaylistReceiver == null)
		{
			IntentFilter filter = new IntentFilter("com.mivorio.dev83089.app86605.PlaylistExpander.PLAYLIST_EXPANDED");
			filter.addAction("com.mivorio.dev83089.app86605.PlaylistExpander.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			expandedPlaylistReceiver = new Audio10927ExpandedPlaylistReceiver(this);
			if (expandedPlaylistReceiver != null)
				registerReceiver(expandedPlaylistReceiver, filter);
		}
		if (savedPlaylistReceiver == null)
		{
			IntentFilter filter = new IntentFilter("com.mivorio.dev83089.app86605.PlaylistSaver.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.mivorio.dev83089.app86605.PlaylistSaver.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			savedPlaylistReceiver = new Audio10927SavedPlaylistReceiver(this);
			if (savedPlaylistReceiver != null)
				registerReceiver(savedPlaylistReceiver, filter);
		}
		// The download cache: its states are shown in the list while the screen is started.
		if (cacheServiceReceiver == null)
		{
			IntentFilter filter = new IntentFilter("com.mivorio.dev83089.app86605.AudioCache.broadcast.STATUS_CHANGE");
			filter.addAction("com.mivorio.dev83089.app86605.AudioCache.broadcast.LOADED");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			cacheServiceReceiver = new Audio10927AudioCacheServiceReceiver();
			cacheServiceReceiver.audioActivity = this;
			registerReceiver(cacheServiceReceiver, filter);
		}
		// The result of bindService is kept, so a failed bind leaves cacheBound false and onStop
		// skips the unbind.
		if (!cacheBound)
			cacheBound = bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (listState != null)
		{
			// Applied once and then cleared, so later resumes keep the user's own scrolling.
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The position is written to preferences on every pause, and updateListAdapter reads it
		// back.
		saveListPosition();
		// Cleared here so that only a retain call after this pause marks the coming destroy as a
		// configuration change.
		configChanging = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (cacheRefreshTask != null)
		{
			cacheRefreshTask.cancel(true);
			cacheRefreshTask = null;
		}
		if (playerBound)
		{
			unbindService(playerConnection);
			playerBound = false;
			bindRequested = false;
		}
		if (audioServiceReceiver != null)
		{
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		if (ringtoneReceiver != null)
		{
			unregisterReceiver(ringtoneReceiver);
			ringtoneReceiver = null;
		}
		if (loadedPlaylistReceiver != null)
		{
			unregisterReceiver(loadedPlaylistReceiver);
			loadedPlaylistReceiver = null;
			// Once the receiver is unregistered, the service's result can no longer arrive, so the
			// in-progress flag is cleared too and a restarted screen can start a new load.
			playlistLoading = false;
		}
		if (expandedPlaylistReceiver != null)
		{
			unregisterReceiver(expandedPlaylistReceiver);
			expandedPlaylistReceiver = null;
			playlistExpanding = false;
		}
		if (savedPlaylistReceiver != null)
		{
			unregisterReceiver(savedPlaylistReceiver);
			savedPlaylistReceiver = null;
			playlistSaving = false;
		}
		if (cacheServiceReceiver != null)
		{
			unregisterReceiver(cacheServiceReceiver);
			cacheServiceReceiver = null;
		}
		if (cacheBound)
		{
			unbindService(cacheConnection);
			cacheBound = false;
			cacheService = null;
		}
		trackTitleView = null;
		// The receivers skip seek and title updates while seekBar is null, until onStart looks it
		// up again.
		seekBar = null;
		playlistWatcher.stop();
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null)
			actionBar.i();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Playback is stopped only when the service is active and the screen is finishing rather
		// than being recreated for a configuration change.
		if (audioService != null && configChanging == false && audioService.isActive())
		{
			startService(new Intent(audioService.getStopAction()).setPackage(getPackageName()));
		}
		if (currentTask != null)
		{
			currentTask.cancel(true);
			currentTask = null;
		}
		trackInfoItem = null;
		audioService = null;
		// The album-art view's image and background drawables are released before the reference is
		// dropped.
		if (albumArtView != null)
		{
			albumArtView.setImageDrawable(null);
			albumArtView.setBackgroundDrawable(null);
			albumArtView = null;
		}
	}
	
	/**
	 * Clears the local flag at once, asks the running loader to stop its work with a CANCEL action
	 * delivered through startService, and then stops the service.
	 */
	final void cancelPlaylistLoader()
	{
		Intent loadIntent = new Intent(this, PlaylistLoader.class);
		playlistLoading = false;
		loaderId = "";
		Intent cancelIntent = new Intent("com.mivorio.dev83089.app86605.PlaylistLoader.action.CANCEL", null, this, PlaylistLoader.class);
		startService(cancelIntent);
		stopService(loadIntent);
	}

	/**
	 * Does the same for the expander as cancelPlaylistLoader does for the loader: clears the flag,
	 * sends CANCEL, then stops the service.
	 */
	final void cancelPlaylistExpander()
	{
		Intent expandIntent = new Intent(this, PlaylistExpander.class);
		playlistExpanding = false;
		expanderId = "";
		Intent cancelIntent = new Intent("com.mivorio.dev83089.app86605.PlaylistExpander.action.CANCEL", null, this, PlaylistExpander.class);
		startService(cancelIntent);
		stopService(expandIntent);
	}

	/**
	 * False when the cache service is unbound or the source is null or empty. Otherwise the
	 * service maps the source to a file path and the file's existence decides.
	 */
	boolean isTrackCached(String source)
	{
		return cacheService != null && source != null && source.length() > 0 && new File(cacheService.getFilePath(source)).exists();
	}

	/**
	 * Gives newPlaylist to the playback service while keeping what is playing. If the service has
	 * a playlist from another source, nothing changes. If it has a different playlist object from
	 * the same source, the playing track's index is carried over. In every case where the service
	 * already had a playlist, its playback state is copied onto the new one.
	 */
	final void reassociatePlaylist(Playlist newPlaylist)
	{
		if (audioService != null && newPlaylist != null)
		{
			Playlist currentPlaylist = audioService.getPlaylist();
			if (currentPlaylist != null)
			{
				Playlist.getNoTrackIndex();
				// Index mapping is needed only when the service holds a playlist other than this
				// screen's current one.
				if (currentPlaylist.matches(playlist) == false)
				{
					// A playlist from another source leaves the service untouched.
					if (!currentPlaylist.isSameSource(newPlaylist))
						return;
					// The service's index is kept when it still points at the playing track.
					// Otherwise the playing track is looked up in the new list, first as an item
					// and then by its source. For example, a track at index 4 in the old list and
					// at index 2 in the new list gives 2.
					int trackIndex = currentPlaylist.getCurrentIndex();
					if (trackIndex == -1 || !AudioItem.isSameTrack(currentPlaylist.getItem(trackIndex), audioService.getCurrentTrack()))
					{
						final AudioItem playing = audioService.getCurrentTrack();
						if (playing != null)
						{
							trackIndex = newPlaylist.indexOf(playing);
							if (trackIndex == -1)
							{
								trackIndex = newPlaylist.indexOfSource(playing.getSource());
							}
						}
						else
						{
							trackIndex = -1;
						}
					}
					// An unmatched track (-1) leaves the new playlist's own current index
					// unchanged.
					if (newPlaylist.isValidIndex(trackIndex) == true)
					{
						newPlaylist.setCurrentIndex(trackIndex);
					}
				}
				newPlaylist.setPlaybackState(audioService.getPlaybackState());
			}
			// Reassociate the new playlist with the audio session/state.
			audioService.setPlaylist(newPlaylist);
			audioService.refreshPlaylist();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		configChanging = true;
		return (super.onRetainNonConfigurationInstance());
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// The list state is also kept in the field, so onResume reapplies it if this same instance
		// resumes.
		listState = getListView().onSaveInstanceState();
		savedInstanceState.putParcelable("listState", listState);
		if (trackInfoItem != null)
			savedInstanceState.putParcelable("GettingTrackInfo", trackInfoItem);
		savedInstanceState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		if (showingTrackInfo && trackInfoView != null)
		{
			View sv = trackInfoView.findViewById(R.id.scrollview);
			if (sv != null)
			{
				// The text's scroll offset is read from the live dialog view so the recreated
				// dialog can be restored to it.
				trackInfoScrollY = sv.getScrollY();
				savedInstanceState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		savedInstanceState.putString("TrackInfoTitle", trackInfoTitle);
		savedInstanceState.putString("TrackInfoAlbum", trackInfoAlbum);
		savedInstanceState.putString("TrackInfoArtist", trackInfoArtist);
		savedInstanceState.putString("TrackInfoYear", trackInfoYear);
		savedInstanceState.putString("TrackInfoShoutcast", trackInfoShoutcast);
		savedInstanceState.putString("TrackInfoDescription", trackInfoDescription);
		savedInstanceState.putBoolean("PlaylistLoaderStarted", playlistLoading);
		savedInstanceState.putBoolean("PlaylistExpanderStarted", playlistExpanding);
		savedInstanceState.putBoolean("PlaylistSaverStarted", playlistSaving);
		savedInstanceState.putString("PlaylistLoaderId", loaderId);
		savedInstanceState.putString("PlaylistExpanderId", expanderId);
		savedInstanceState.putString("PlaylistSaverId", saverId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onStart, so the list state waits in the field for onResume. The flags
		// onCreate already read are read again here under the same keys.
		listState = savedInstanceState.getParcelable("listState");
		trackInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
		showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
		trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
		trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
		trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
		trackInfoYear = savedInstanceState.getString("TrackInfoYear");
		trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
		trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
		// Defaults to 0 when the dialog was not showing, because the key is then absent.
		trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
		playlistLoading = savedInstanceState.getBoolean("PlaylistLoaderStarted");
		playlistExpanding = savedInstanceState.getBoolean("PlaylistExpanderStarted");
		playlistSaving = savedInstanceState.getBoolean("PlaylistSaverStarted");
		loaderId = savedInstanceState.getString("PlaylistLoaderId");
		expanderId = savedInstanceState.getString("PlaylistExpanderId");
		saverId = savedInstanceState.getString("PlaylistSaverId");
	}

	/**
	 * Adds a footer only when headers and footers are enabled and AdHelper returned a view. The
	 * next updateListAdapter call removes it again.
	 */
	void addAdFooter()
	{
		if (showHeaderFooter)
		{
			footerView = AdHelper.createAdView(getLayoutInflater());
			if (footerView != null)
				getListView().addFooterView(footerView);
		}
	}

	void updateListAdapter(ListView lv)
	{
		if (lv != null)
		{
			// A header is added only while the list has no adapter, so before the first one is
			// set. The offset then shifts every row past the header.
			if (lv.getAdapter() == null && showHeaderFooter)
			{
				LayoutInflater li = getLayoutInflater();
				View adContainer = AdHelper.createAdView(li);
				if (adContainer != null)
				{
					ListView lvA = getListView();
					lvA.addHeaderView(adContainer);
					headerOffset--;
				}
			}
			// Any footer is removed on each update.
			if (footerView != null)
			{
				lv.removeFooterView(footerView);
				footerView = null;
			}
			if (showHeaderFooter)
			{
				ViewTreeObserver vto = lv.getViewTreeObserver();
				if (vto.isAlive())
				{
					vto.addOnGlobalLayoutListener(new ListHeightMeasurer(this));
				}
			}
			// The first call creates the adapter. Later calls hand the new playlist to the
			// existing adapter, so the header and adapter are kept.
			if (getListAdapter() == null)
			{
				final PlaylistAdapter adapter = new PlaylistAdapter(this, playlist); 
				setListAdapter(adapter);
			}
			else
			{
				final PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
				if (adapter != null)
					adapter.setPlaylist(playlist);
			}
			SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
			if (settings != null)
			{
				// Restores the position written by saveListPosition. Both values default to 0, the
				// top of the list.
				int listIndex = settings.getInt("listIndex", 0);
				int listTop = settings.getInt("listTop", 0);
				lv = getListView();
				lv.setSelectionFromTop(listIndex, listTop);
			}
			// Each adapter update also reconciles rows with the download cache when possible.
			refreshCacheStates();
		}
	}

	/**
	 * position is a playlist index that has already been shifted by headerOffset.
	 */
	private void playTrack(int position)
	{
		if (playlist != null)
			playlist.setCurrentIndex(position);
		AudioItem item = (AudioItem) getListAdapter().getItem(position);
		if (item != null)
		{
			if (audioService != null)
			{
				// The service takes this playlist before the play intent is sent, so TRACK_INDEX
				// refers to it.
				audioService.setPlaylist(playlist);
				audioService.refreshPlaylist();
				audioService.setPlaylistChanged(false);
			}
			// Until the service is bound, its play action is named here.
			Intent playIntent = new Intent(audioService != null ? audioService.getPlayAction()
					: SoundboardService.PLAY_ACTION).setPackage(getPackageName());
			playIntent.putExtra("com.mivorio.dev83089.app86605.extra.TRACK_INDEX", position);
			startService(playIntent);
			trackTitleView = null;
			// If the service is not bound yet, the same play intent is used to bind it.
			if (playerBound == false)
			{
				bindRequested = true;
				bindService(playIntent, playerConnection, Context.BIND_AUTO_CREATE);
			}
		}
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id)
	{
		// Example: with the ad header, headerOffset is -1, so tapping the header at row 0 gives -1
		// and is ignored, while row 1 plays track 0.
		int trackPosition = position + headerOffset;
		if (trackPosition >= 0)
			playTrack(trackPosition);
		super.onListItemClick(list, view, position, id);
	}

	/**
	 * Applies the mode to the service and the playlist where present, and stores its name under
	 * REPEAT_MODE, where getRepeatMode reads it back. A non-empty statusText is then shown in the
	 * shared toast.
	 */
	private void setRepeatMode(RepeatMode mode, String statusText)
	{
		if (audioService != null)
		{
			audioService.setRepeatMode(mode);
		}
		if (playlist != null)
		{
			playlist.setRepeatMode(mode);
		}
		SharedPreferences preferences = getSharedPreferences("com.mivorio.dev83089.app86605.SoundBoardActivity", Context.MODE_PRIVATE);
		if (preferences != null)
		{
			SharedPreferences.Editor edit = preferences.edit();
			if (edit != null)
			{
				edit.putString("REPEAT_MODE", mode.name());
				// commit writes synchronously, so a getRepeatMode call that follows sees the new
				// value.
				edit.commit();
			}
		}
		if (statusText != null && statusText.length() > 0)
		{
			if (statusText != null && statusText.length() > 0)
			{
				if (statusToast == null)
				{
					statusToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				}
				if (statusToast != null)
				{
					statusToast.setText(statusText);
					statusToast.show();
				}
			}
		}
	}

	final RepeatMode getRepeatMode()
	{
		RepeatMode mode = null;
		SharedPreferences preferences = getSharedPreferences("com.mivorio.dev83089.app86605.SoundBoardActivity", Context.MODE_PRIVATE);
		if (preferences != null)
		{
			// valueOf throws IllegalArgumentException if the stored text is not a RepeatMode name.
			// With nothing stored, OFF is returned.
			mode = RepeatMode.valueOf(preferences.getString("REPEAT_MODE", RepeatMode.OFF.name()));
		}
		if (mode == null)
		{
			if (playlist != null)
			{
				mode = playlist.getRepeatMode();
			}
			else if (audioService != null)
			{
				mode = audioService.getRepeatMode();
			}
			else
			{
				mode = RepeatMode.OFF;
			}
		}
		return (mode);
	}

	final ShuffleMode getShuffleMode()
	{
		ShuffleMode mode = ShuffleMode.SEQUENTIAL;
		if (mode == null)
		{
			if (playlist != null)
			{
				mode = playlist.getShuffleMode();
			}
			else if (audioService != null)
			{
				mode = audioService.getShuffleMode();
			}
			else
			{
				mode = ShuffleMode.SEQUENTIAL;
			}
		}
		return (mode);
	}

	final void saveListPosition()
	{
		// Saves the first visible row and that row's top pixel offset. For example, row 7 scrolled
		// 30 px up stores 7 and -30, which setSelectionFromTop restores exactly. The offset is 0
		// for an empty list.
		int listIndex = getListView().getFirstVisiblePosition();
		View firstTrackView = getListView().getChildAt(0);
		int listTop = firstTrackView == null ? 0 : firstTrackView.getTop();
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		if (preferences != null)
		{
			SharedPreferences.Editor edit = preferences.edit();
			if (edit != null)
			{
				edit.putInt("listIndex", listIndex);
				edit.putInt("listTop", listTop);
				edit.commit();
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem repeatModeItem = menu.findItem(R.id.repeat_mode);
		if (repeatModeItem != null)
		{
			RepeatMode repeatMode = getRepeatMode();
			// The title names the mode a tap switches to: single while the mode is OFF, and off
			// for any other mode, which matches the two-way toggle in onOptionsItemSelected.
			if (repeatMode == RepeatMode.OFF)
				repeatModeItem.setTitle(getString(R.string.audio_options_menu_soundboard_repeat_mode_single));
			else
				repeatModeItem.setTitle(getString(R.string.audio_options_menu_soundboard_repeat_mode_off));
		}
		return (super.onPrepareOptionsMenu(menu));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.soundboard_list_options_menu, menu);
		// The share entry is removed when showShareMenu is off.
		if (!showShareMenu)
		{
			menu.removeItem(R.id.share);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		switch (item.getItemId())
		{
			case R.id.shuffle_mode :
				// The toggled mode is not applied.
				ShuffleMode shuffleMode = getShuffleMode();
				if (shuffleMode == ShuffleMode.SEQUENTIAL)
					shuffleMode = ShuffleMode.SHUFFLE;
				else
					shuffleMode = ShuffleMode.SEQUENTIAL;
				handled = true;
				break;
			// A two-way toggle: OFF goes to ONE_TRACK, and any other mode, ALL_TRACKS included,
			// goes to OFF.
			case R.id.repeat_mode :
				RepeatMode repeatMode = getRepeatMode();
				if (repeatMode == RepeatMode.OFF)
				{
					repeatMode = RepeatMode.ONE_TRACK;
					setRepeatMode(repeatMode, "Repeating current song.");
				}
				else
				{
					repeatMode = RepeatMode.OFF;
					setRepeatMode(repeatMode, "Repeat is off.");
				}
				handled = true;
				break;
			// These explicit items act only when a playlist exists. Otherwise handled stays false
			// and the superclass gets the item.
			case R.id.repeat_mode_off :
				if (playlist != null)
				{
					setRepeatMode(RepeatMode.OFF, "Repeat is off.");
					handled = true;
				}
				break;
			case R.id.repeat_mode_single :
				if (playlist != null)
				{
					setRepeatMode(RepeatMode.ONE_TRACK, "Repeating current song.");
					handled = true;
				}
				break;
			case R.id.repeat_mode_all :
				if (playlist != null)
				{
					setRepeatMode(RepeatMode.ALL_TRACKS, "Repeating all songs.");
					handled = true;
				}
				break;
			// The share text is taken, in order, from the service's now-playing text while it
			// plays, from the playlist's current item, and from the screen title.
			case R.id.share :
				String shareText = "";
				if (audioService != null && audioService.isPlaying())
				{
					String npText = audioService.getNowPlayingText();
					// The no_track placeholder is never shared, but a web-link source is still
					// appended.
					if (npText != null && npText.length() > 0 && !npText.equals(getString(R.string.no_track)))
						shareText = getString(R.string.listening_to) + " " + npText;
					AudioItem currentTrack = audioService.getCurrentTrack();
					if (currentTrack != null && currentTrack.isWebLink() == true)
					{
						if (shareText.length() > 0)
							shareText += " ";
						shareText += currentTrack.getSource();
					}
				}
				else if (playlist != null && playlist.getCurrentIndex() != -1)
				{
					shareText = buildNowPlayingText(playlist.getCurrentItem());
				}
				if (shareText.length() == 0)
				{
					String title = ActionBarHelper.getActivityTitle(this, activityIndex);
					shareText = getString(R.string.listening_to) + " " + title;
				}
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));
				handled = true;
				break;
			case R.id.about :
				showDialog(0);
				handled = true;
				break;
			case R.id.settings :
				startActivity(new Intent(this, PodcastPreferences.class));
				handled = true;
				break;
			default :
				handled = MenuHelper.handleMenuItem(item);
		}
		// Unhandled items go to the superclass.
		return (!handled ? super.onOptionsItemSelected(item) : handled);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Only rows that map to a valid playlist index get a menu, so the header row gets none.
		// Each item's id carries the raw list position, and onContextItemSelected adds
		// headerOffset to it again.
		final int realPosition = info.position + headerOffset;
		if (playlist != null && playlist.isValidIndex(realPosition))
		{
			AudioItem item = playlist.getItem(realPosition);
			if (item != null)
				menu.setHeaderTitle(item.getTitle());
			else
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			if (showRingtoneItem)
				menu.add(1, info.position, Menu.NONE, R.string.audio_context_menu_ringtone);
			if (showNotificationItem)
				menu.add(2, info.position, Menu.NONE, R.string.audio_context_menu_notification_sound);
			if (showAlarmItem)
				menu.add(3, info.position, Menu.NONE, R.string.audio_context_menu_alarm_sound);
			if (showShareItem)
				menu.add(4, info.position, Menu.NONE, R.string.audio_context_menu_share);
			// Stop is always offered, while groups 1 to 4 follow their show flags.
			menu.add(5, info.position, Menu.NONE, R.string.audio_context_menu_stop);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id is the list position and the group picks the action. An id of -1 carries no
		// position and goes to the superclass.
		int position = item.getItemId();
		boolean handled = false;
		if (position != -1)
		{
			position += headerOffset;
			int groupId = item.getGroupId();
			switch (groupId)
			{
				// Unknown groups return the superclass result straight away.
				default :
					return (super.onContextItemSelected(item));
				case 1 :
					// Each action is checked against its show flag again, and the click counts as
					// handled either way.
					if (showRingtoneItem)
					{
						setAsRingtone(position, RingtoneManager.TYPE_RINGTONE);
					}
					handled = true;
					break;
				case 2 :
					if (showNotificationItem)
					{
						setAsRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
					}
					handled = true;
					break;
				case 3 :
					if (showAlarmItem)
					{
						setAsRingtone(position, RingtoneManager.TYPE_ALARM);
					}
					handled = true;
					break;
				case 4 :
					if (showShareItem)
					{
						Intent shareIntent = null;
						if (playlist != null)
						{
							AudioItem audioItem = playlist.getItem(position);
							if (audioItem != null)
							{
								String shareText = buildNowPlayingText(audioItem);
								if (shareText.length() == 0)
								{
									String title = ActionBarHelper.getActivityTitle(this, activityIndex);
									shareText = getString(R.string.listening_to) + " " + title;
								}
								Intent sendIntent = new Intent(Intent.ACTION_SEND);
								sendIntent.setType("text/plain");
								sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
								shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							}
							else
							{
								Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(this, R.string.error_no_attached_playlist, Toast.LENGTH_LONG).show();
						}
						if (shareIntent != null)
							startActivity(shareIntent);
					}
					handled = true;
					break;
				case 5 :
					startService(new Intent(audioService.getStopAction()).setPackage(getPackageName()));
					handled = true;
					break;
				case 6 :
					if (playlist != null)
					{
						AudioItem audioItem = playlist.getItem(position);
						if (audioItem != null)
						{
							audioItem.getTrackType().isLiveStream();
							// The item is stored for onPrepareDialog, which picks the lookup that
							// dialog 3 runs.
							trackInfoItem = audioItem;
							showDialog(3);
						}
					}
					handled = true;
					break;
				// Groups 11 and 12 download a cacheable track that is not a live stream, and
				// differ only in the autoplay flag, which is true for 11. Without a bound cache
				// service, the request goes out as a DOWNLOAD intent instead.
				case 11 :
					if (playlist != null)
					{
						AudioItem audioItem = playlist.getItem(position);
						if (audioItem != null && audioItem.isCacheable() && audioItem.getTrackType().isLiveStream() == false)
						{
							if (cacheService != null)
							{
								cacheService.downloadFile(audioItem.getSource(), false, true);
							}
							else
							{
								Intent downloadIntent = new Intent("com.mivorio.dev83089.app86605.AudioCache.action.DOWNLOAD").setPackage(getPackageName());
								downloadIntent.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", audioItem.getSource());
								downloadIntent.putExtra("com.mivorio.dev83089.app86605.extra.AUTOPLAY", true);
								startService(downloadIntent);
							}
						}
					}
					handled = true;
					break;
				case 12 :
					if (playlist != null)
					{
						AudioItem audioItem = playlist.getItem(position);
						if (audioItem != null && audioItem.isCacheable() && audioItem.getTrackType().isLiveStream() == false)
						{
							if (cacheService != null)
							{
								cacheService.downloadFile(audioItem.getSource(), false, false);
							}
							else
							{
								Intent downloadIntent = new Intent("com.mivorio.dev83089.app86605.AudioCache.action.DOWNLOAD").setPackage(getPackageName());
								downloadIntent.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", audioItem.getSource());
								downloadIntent.putExtra("com.mivorio.dev83089.app86605.extra.AUTOPLAY", false);
								startService(downloadIntent);
							}
						}
					}
					handled = true;
					break;
				// Cancelling needs the bound cache service; otherwise nothing happens.
				case 13 :
					if (playlist != null)
					{
						if (cacheService != null)
						{
							AudioItem audioItem = playlist.getItem(position);
							if (audioItem != null)
							{
								cacheService.cancelDownload(audioItem.getSource());
							}
						}
					}
					handled = true;
					break;
				case 14 :
					playTrack(position);
					handled = true;
					break;
				case 15 :
					playTrack(position);
					handled = true;
					break;
				// Pause (16) and stop (17) act only when the service holds a playlist from this
				// source and the row is its current track.
				case 16 :
					if (audioService != null && playlist != null && playlist.isSameSource(audioService.getPlaylist()) && playlist.isCurrentIndex(position))
					{
						audioService.refreshPlaylist();
						audioService.setPlaylistChanged(false);
						startService(new Intent(audioService.getPauseAction()).setPackage(getPackageName()));
					}
					handled = true;
					break;
				case 17 :
					if (audioService != null && playlist != null && playlist.isSameSource(audioService.getPlaylist()) && playlist.isCurrentIndex(position))
					{
						audioService.refreshPlaylist();
						audioService.setPlaylistChanged(false);
						startService(new Intent(audioService.getStopAction()).setPackage(getPackageName()));
					}
					handled = true;
					break;
				// Reset: for the current track, the player is reset and, if the cache service is
				// bound, the track's cache state becomes NONE with progress 0. For any other track
				// only the cache state is reset, and only when the cache service is bound. The
				// list is redrawn only when one of these ran.
				case 18 :
					if (audioService != null && playlist != null)
					{
						boolean resetPlayer = false;
						if (playlist.isSameSource(audioService.getPlaylist()) && playlist.isCurrentIndex(position))
						{
							audioService.refreshPlaylist();
							audioService.setPlaylistChanged(false);
							audioService.resetPlayer();
							if (cacheService != null)
							{
								cacheService.setStateWithProgress(playlist.getSourceAt(position), 0, CacheStatus.NONE);
							}
							resetPlayer = true;
						}
						else if (cacheService != null)
						{
							cacheService.setStateWithProgress(playlist.getSourceAt(position), 0, CacheStatus.NONE);
							resetPlayer = true;
						}
						if (resetPlayer)
						{
							BaseAdapter adapter = (BaseAdapter) getListAdapter();
							if (adapter != null)
								adapter.notifyDataSetChanged();
						}
					}
					handled = true;
					break;
				// Deletion goes through the bound cache service, or as a DELETE intent when it is
				// not bound.
				case 19 :
					if (playlist != null)
					{
						AudioItem audioItem = playlist.getItem(position);
						if (audioItem != null)
						{
							if (cacheService != null)
							{
								cacheService.deleteCachedFile(audioItem.getSource());
							}
							else
							{
								Intent deleteIntent = new Intent("com.mivorio.dev83089.app86605.AudioCache.action.DELETE").setPackage(getPackageName());
								deleteIntent.putExtra("com.mivorio.dev83089.app86605.extra.FROM_URI", audioItem.getSource());
								startService(deleteIntent);
							}
						}
					}
					handled = true;
					break;
			}
		}
		else
		{
			handled = super.onContextItemSelected(item);
		}
		return (handled);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case 0 :
				try
				{
					// The dialog stays null when package info cannot be read.
					dialog = AboutDialogFactory.create(this);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					// No about dialog without package info.
				}
				break;
			case 1 :
			{
				// The loading dialog shown while the expander runs. The expanded-playlist receiver
				// removes it.
				ProgressDialog ld = new ProgressDialog(this);
				dialog = ld;
				ld.setMessage(getString(R.string.loading));
				ld.setIndeterminate(true);
				ld.setOnCancelListener(new CancelDismissListener(this));
				break;
			}
			case 2 : {
				// trackInfoView is inflated again for each new dialog 2, and onPrepareDialog fills
				// it.
				trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
				AlertDialog.Builder confirmationDialog = (new AlertDialog.Builder(this))
						.setTitle(R.string.track_info_dialog_title)
						.setView(trackInfoView)
						.setPositiveButton(R.string.ok, new DialogClickListener(this))
						.setOnCancelListener(new DialogDismissListener(this));
				dialog = confirmationDialog.create();
				break;
			}
			case 3 :
			{
				ProgressDialog ld = new ProgressDialog(this);
				dialog = ld;
				ld.setMessage(getString(R.string.getting_track_info));
				ld.setIndeterminate(true);
				ld.setOnCancelListener(new CancelDialogListener(this));
				break;
			}
			default :
				dialog = super.onCreateDialog(id);
				break;
		}
		return (dialog);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		// Dialog 2 is filled only while showingTrackInfo is set. A null or empty title shows the
		// no_title string, and each other field hides its heading, line and text together when its
		// text is missing.
		if (id == 2)
		{
			if (showingTrackInfo)
			{
				if (trackInfoView != null)
				{
					TextView textView = (TextView) trackInfoView.findViewById(R.id.title_text);
					if (textView != null)
					{
						if (trackInfoTitle == null || trackInfoTitle.length() <= 0)
						{
							textView.setText(getString(R.string.no_title));
						}
						else
							textView.setText(trackInfoTitle);
					}
					View heading = trackInfoView.findViewById(R.id.artist_heading);
					View line = trackInfoView.findViewById(R.id.artist_line);
					textView = (TextView) trackInfoView.findViewById(R.id.artist_text);
					if (trackInfoArtist == null || trackInfoArtist.length() <= 0)
					{
						if (heading != null)
							heading.setVisibility(View.GONE);
						if (line != null)
							line.setVisibility(View.GONE);
						if (textView != null)
							textView.setVisibility(View.GONE);
					}
					else
					{
						if (heading != null)
							heading.setVisibility(View.VISIBLE);
						if (line != null)
							line.setVisibility(View.VISIBLE);
						if (textView != null)
						{
							textView.setText(trackInfoArtist);
							textView.setVisibility(View.VISIBLE);
						}
					}
					heading = trackInfoView.findViewById(R.id.album_heading);
					line = trackInfoView.findViewById(R.id.album_line);
					textView = (TextView) trackInfoView.findViewById(R.id.album_text);
					if (trackInfoAlbum == null || trackInfoAlbum.length() <= 0)
					{
						if (heading != null)
							heading.setVisibility(View.GONE);
						if (line != null)
							line.setVisibility(View.GONE);
						if (textView != null)
							textView.setVisibility(View.GONE);
					}
					else
					{
						if (heading != null)
							heading.setVisibility(View.VISIBLE);
						if (line != null)
							line.setVisibility(View.VISIBLE);
						if (textView != null)
						{
							textView.setText(trackInfoAlbum);
							textView.setVisibility(View.VISIBLE);
						}
					}
					heading = trackInfoView.findViewById(R.id.year_heading);
					line = trackInfoView.findViewById(R.id.year_line);
					textView = (TextView) trackInfoView.findViewById(R.id.year_text);
					if (trackInfoYear == null || trackInfoYear.length() <= 0)
					{
						if (heading != null)
							heading.setVisibility(View.GONE);
						if (line != null)
							line.setVisibility(View.GONE);
						if (textView != null)
							textView.setVisibility(View.GONE);
					}
					else
					{
						if (heading != null)
							heading.setVisibility(View.VISIBLE);
						if (line != null)
							line.setVisibility(View.VISIBLE);
						if (textView != null)
						{
							textView.setText(trackInfoYear);
							textView.setVisibility(View.VISIBLE);
						}
					}
					heading = trackInfoView.findViewById(R.id.shoutcast_heading);
					line = trackInfoView.findViewById(R.id.shoutcast_line);
					textView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
					if (trackInfoShoutcast == null || trackInfoShoutcast.length() <= 0)
					{
						if (heading != null)
							heading.setVisibility(View.GONE);
						if (line != null)
							line.setVisibility(View.GONE);
						if (textView != null)
							textView.setVisibility(View.GONE);
					}
					else
					{
						if (heading != null)
							heading.setVisibility(View.VISIBLE);
						if (line != null)
							line.setVisibility(View.VISIBLE);
						if (textView != null)
						{
							textView.setText(trackInfoShoutcast);
							textView.setVisibility(View.VISIBLE);
						}
					}
					heading = trackInfoView.findViewById(R.id.description_heading);
					line = trackInfoView.findViewById(R.id.description_line);
					textView = (TextView) trackInfoView.findViewById(R.id.description_text);
					if (trackInfoDescription == null || trackInfoDescription.length() <= 0)
					{
						if (heading != null)
							heading.setVisibility(View.GONE);
						if (line != null)
							line.setVisibility(View.GONE);
						if (textView != null)
							textView.setVisibility(View.GONE);
					}
					else
					{
						if (heading != null)
							heading.setVisibility(View.VISIBLE);
						if (line != null)
							line.setVisibility(View.VISIBLE);
						if (textView != null)
						{
							textView.setText(trackInfoDescription);
							textView.setVisibility(View.VISIBLE);
							ScrollView sv = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
							if (sv != null)
							{
								// Posted to the scroll view's queue, so it runs after this call
								// returns and the view already holds the new text.
								sv.post(new ScrollRunnable(this, sv));
							}
						}
					}
				}
			}
		}
		else if (id == 3)
		{
			// Dialog 3 picks a lookup by track kind: stats for a live stream, asset metadata for a
			// bundled file, and a source lookup for anything else. Each running task is kept in
			// currentTask.
			final AudioItem audioItem = trackInfoItem;
			if (audioItem != null)
			{
				if (audioItem.getTrackType().isLiveStream())
				{
					trackInfoItem = audioItem;
					StatsDialogCallback callback = new StatsDialogCallback(this, audioItem);
					StatsLoader loader = new StatsLoader(callback);
					currentTask = loader;
					loader.execute(new String[] { audioItem.getSource() });
				}
				else
				{
					trackInfoItem = audioItem;
					TrackInfoDialogCallback callback = new TrackInfoDialogCallback(this, audioItem);
					if (audioItem.isAsset() == true)
					{
						MetadataLoadTask loader = new MetadataLoadTask(callback);
						currentTask = loader;
						try
						{
							String source = audioItem.getSource();
							// Asset paths are relative to the playlist's audio folder when it has
							// one, so folder x and source y.mp3 open x/y.mp3.
							String audioFolder = playlist.getAudioFolder();
							if (audioFolder != null && !"".equals(audioFolder))
								source = audioFolder + "/" + source;
							AssetFileDescriptor afd = getAssets().openFd(source);
							loader.execute(new AssetFileDescriptor[] { afd });
						}
						catch (IOException e)
						{
							// If the asset cannot be opened, the request is dropped and
							// ShowInfoDialogRunnable is posted for the item.
							e.printStackTrace();
							currentTask = null;
							trackInfoItem = null;
		    				if (uiHandler != null)
							{
								Handler handler = uiHandler;
								if (handler != null)
								{
									ShowInfoDialogRunnable showInfoRunnable = new ShowInfoDialogRunnable(this, audioItem);
									handler.post(showInfoRunnable);
								}
							}
						}
					}
					else
					{
						TrackInfoLoader loader = new TrackInfoLoader(callback);
						currentTask = loader;
						loader.execute(new String[] { audioItem.getSource() });
					}
				}
			}
			else
			{
				// With no item to look up, TrackInfoErrorRunnable is posted instead.
				if (uiHandler != null)
				{
					Handler handler = uiHandler;
					if (handler != null)
					{
						TrackInfoErrorRunnable showInfoRunnable = new TrackInfoErrorRunnable(this);
						handler.post(showInfoRunnable);
					}
				}
			}
		}
		else
			super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setAsRingtone(int position, int type)
	{
		String storageState = Environment.getExternalStorageState();
		// External storage must be mounted. Otherwise a toast names the sound type that could not
		// be set.
		if (!Environment.MEDIA_MOUNTED.equals(storageState))
		{
			Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getRingtoneTypeLabel(type)), Toast.LENGTH_LONG).show();
		}
		else
		{
			if (playlist != null)
			{
				AudioItem audioItem = null;
				if (playlist.isValidIndex(position))
				{
					audioItem = playlist.getItem(position);
				}
				if (audioItem != null)
				{
					// A live stream cannot be set as a sound.
					if (audioItem.getTrackType().isLiveStream())
					{
						Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getRingtoneTypeLabel(type)), Toast.LENGTH_LONG).show();
					}
					else
					{
						// The service reports back with a RINGTONE_SET or ERROR broadcast to the
						// ringtone receiver.
						Intent intent = new Intent(this, SetRingtoneService.class);
						intent.putExtra("com.mivorio.dev83089.app86605.SetRingtoneService.AUDIO_ITEM", audioItem);
						intent.putExtra("com.mivorio.dev83089.app86605.SetRingtoneService.AUDIO_FOLDER", playlist.getAudioFolder());
						intent.putExtra("com.mivorio.dev83089.app86605.SetRingtoneService.RINGTONE_TYPE", type);
						startService(intent);
					}
				}
				else
				{
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(this, R.string.error_no_attached_playlist, Toast.LENGTH_LONG).show();
			}
		}
	}

	private String getRingtoneTypeLabel(int type)
	{
		String result = "";
		// Only the three RingtoneManager types have a label, and any other value throws. In this
		// file, setAsRingtone passes only those three.
		switch (type)
		{
			case RingtoneManager.TYPE_RINGTONE :
				result = getString(R.string.ringtone);
				break;
			case RingtoneManager.TYPE_NOTIFICATION :
				result = getString(R.string.notification_sound);
				break;
			case RingtoneManager.TYPE_ALARM :
				result = getString(R.string.alarm_sound);
				break;
			default :
				throw new IllegalArgumentException("Invalid type: " + type);
		}
		return (result);
	}

	private String buildNowPlayingText(AudioItem audioItem)
	{
		// Returns an empty string for a null item, or for one with neither a title nor a source.
		// Callers then fall back to the screen title.
		String npText = "";
		if (audioItem != null)
		{
			String listeningTo = getString(R.string.listening_to);
			String title = audioItem.getTitle();
			if (title != null && title.length() > 0)
			{
				npText = listeningTo + " " + title;
				String artist = audioItem.getArtist();
				String album = audioItem.getAlbum();
				String year = audioItem.getYear();
				boolean hasArtist = artist != null && artist.length() > 0;
				boolean hasAlbum = album != null && album.length() > 0;
				boolean hasYear = year != null && year.length() > 0;
				// Example: title T, artist A and year Y with no album give listening_to + " T (A,
				// Y)". The parentheses appear only when at least one of the three fields is
				// present.
				if (hasArtist || hasAlbum || hasYear)
				{
					npText += " (";
					if (hasArtist)
					{
						npText += artist;
						if (hasAlbum)
							npText += ", " + album;
						if (hasYear)
							npText += ", " + year;
					}
					else if (hasAlbum)
					{
						npText += album;
						if (hasYear)
							npText += ", " + year;
					}
					else if (hasYear)
						npText += year;
					npText += ")";
				}
				// A web link also gets its source appended after a space.
				if (audioItem.isWebLink() == true)
				{
					if (npText.length() > 0)
						npText += " ";
					npText += audioItem.getSource();
				}
			}
			else
			{
				String source = audioItem.getSource();
				if (source != null && source.length() > 0)
				{
					npText = listeningTo + " " + audioItem.getSource();
				}
			}
		}
		return (npText);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.play)
		{
			// A service that has no playlist gets this one before play is sent.
			if (audioService != null && audioService.getPlaylist() == null)
			{
				audioService.setPlaylist(playlist);
				audioService.refreshPlaylist();
			}
			startService(new Intent(audioService.getPlayAction()).setPackage(getPackageName()));
		}
		else if (id == R.id.pause)
		{
			startService(new Intent(audioService.getPauseAction()).setPackage(getPackageName()));
		}
		else if (id == R.id.prev)
		{
			startService(new Intent(audioService.getRewindAction()).setPackage(getPackageName()));
		}
		else if (id == R.id.next)
		{
			startService(new Intent(audioService.getSkipAction()).setPackage(getPackageName()));
		}
		else if (id == R.id.indicator_shuffle_box)
		{
			// The toggled mode is not applied.
			ShuffleMode shuffleMode = getShuffleMode();
			if (shuffleMode == ShuffleMode.SEQUENTIAL)
				shuffleMode = ShuffleMode.SHUFFLE;
			else
				shuffleMode = ShuffleMode.SEQUENTIAL;
		}
		else if (id == R.id.indicator_repeat_box)
		{
			// The repeat indicator cycles through three modes, OFF to ONE_TRACK to ALL_TRACKS and
			// back to OFF, unlike the menu's two-way toggle.
			RepeatMode repeatMode = getRepeatMode();
			switch (repeatMode)
			{
				case OFF :
					repeatMode = RepeatMode.ONE_TRACK;
					setRepeatMode(repeatMode, "Repeating current song.");
					break;
				case ONE_TRACK :
					repeatMode = RepeatMode.ALL_TRACKS;
					setRepeatMode(repeatMode, "Repeating all songs.");
					break;
				case ALL_TRACKS :
					repeatMode = RepeatMode.OFF;
					setRepeatMode(repeatMode, "Repeat is off.");
					break;
				default :
					break;
			}
		}
	}

	// the cache service is connected
	boolean ready;

	// the time label's blink while paused: shown on the next tick
	boolean showCurrentTime = true;

	void updateCurrentTime(String time)
	{
		// The view is looked up on first use and cached, and onStop does not clear it.
		if (currentTimeView == null)
			currentTimeView = (TextView) findViewById(R.id.time_current);
		if (currentTimeView != null)
			currentTimeView.setText(time);
	}

	// the cache service went away; the binding stays and connects it again
	void releaseService()
	{
		cacheService = null;
	}

	// the action bar's refresh: the playlist is built again from the resources
	void backToDirs()
	{
		cancelPlaylistLoader();
		cancelPlaylistExpander();
		if (loadedPlaylistReceiver != null)
			loadedPlaylistReceiver.onReceive(this, new Intent("com.mivorio.dev83089.app86605.PlaylistLoader.PLAYLIST_NOT_LOADED"));
	}

	// the track-info request is done
	void resetInfoLoading()
	{
		currentTask = null;
	}

	// forgets the request; the texts it found stay for the dialog
	void clearInfoFields()
	{
		trackInfoItem = null;
		trackInfoScrollY = 0;
	}

	// shows the texts in an info dialog that is already open
	void refreshInfoView()
	{
		if (trackInfoView != null && showingTrackInfo)
			onPrepareDialog(2, null);
	}

	void cancelReadPlaylist()
	{
		// Does nothing unless a load is in progress.
		if (playlistLoading)
			cancelPlaylistLoader();
	}

	void clearLoadState()
	{
		// Drops the running lookup and its item together.
		currentTask = null;
		trackInfoItem = null;
	}

	// a downloaded track stays in the cache while its file is there
	boolean isKeepItem(String key)
	{
		return isTrackCached(key);
	}

	// reconciles the list with the download cache once both are there
	void refreshCacheStates()
	{
		// Called after each adapter update and on the cache's LOADED broadcast. Without a playlist
		// or a bound cache service, the call does nothing.
		if (playlist != null && cacheService != null && (cacheRefreshTask == null || cacheRefreshTask.getStatus() == AsyncTask.Status.FINISHED))
		{
			cacheRefreshTask = new CacheRefreshTask();
			cacheRefreshTask.activity = this;
			cacheRefreshTask.execute();
		}
	}
}
