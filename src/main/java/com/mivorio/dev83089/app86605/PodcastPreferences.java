/*
 * Edits the podcast settings in a private named preferences file and shows each list setting's
 * chosen entry as its summary. onCreate binds the screen to that file, onResume fills the
 * play-mode summary and starts listening for changes, onPause stops listening, and the change
 * callback refreshes summaries in between. getDefaultPlayMode reads the stored play mode without
 * opening this screen.
 */
package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

public class PodcastPreferences extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private ListPreference playModePreference;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        PreferenceManager pm = getPreferenceManager();
        // Must run before addPreferencesFromResource, so the loaded screen reads and writes this
        // named file instead of the default one.
        pm.setSharedPreferencesName("com.mivorio.dev83089.app86605.PodcastPreferences");
        pm.setSharedPreferencesMode(MODE_PRIVATE);

        addPreferencesFromResource(R.xml.podcast_prefs);
        
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        playModePreference = (ListPreference) preferenceScreen.findPreference("DEFAULT_PLAY_MODE");
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Refreshes the summary on each resume, covering the first display and any change made
        // while the listener was unregistered.
        playModePreference.setSummary(playModePreference.getEntry().toString());
        
        SharedPreferences sharedPreferences = getSharedPreferences("com.mivorio.dev83089.app86605.PodcastPreferences", MODE_PRIVATE);
        // Registered on every resume and unregistered on pause.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the preference manager holds the same file that onResume registered with
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference pref = findPreference(key);
        // Only list settings get a summary update; keys with no matching preference or of other
        // types are ignored.
        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            // set the summary text
            pref.setSummary(listPref.getEntry());
        }
    }

    public static PlayMode getDefaultPlayMode(Context context) {
        PlayMode result = PlayMode.STREAM;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.mivorio.dev83089.app86605.PodcastPreferences", MODE_PRIVATE);
        if (sharedPreferences != null) {
            // A missing key yields "STREAM"; any stored string must exactly match a PlayMode
            // constant name, since valueOf throws otherwise.
            String name = sharedPreferences.getString("DEFAULT_PLAY_MODE", PlayMode.STREAM.name());
            result = PlayMode.valueOf(name);
        }
        return result;
    }
}
