package com.mivorio.dev83089.app86605;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of Android's service handling, which Robolectric leaves to the test: it runs the
 * services that the app starts, one instance per class, hands the bound ones to the app, tells the
 * media player how long each source plays, and mounts the external storage.
 */
final class ServiceHost {
    static final String PKG = "com.mivorio.dev83089.app86605";
    /**
     * Every media source plays this long, as told to ShadowMediaPlayer in the constructor.
     */
    static final int TRACK_MILLIS = 2000;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One instance per service class, kept until restart removes it.
     */
    private final Map<Class<?>, Service> running = new HashMap<Class<?>, Service>();
    /**
     * Counts across all deliveries, so each onStartCommand gets a new start id, from 1.
     */
    private int startId;
    /** The services the app started, in order. */
    final java.util.List<Class<?>> started = new java.util.ArrayList<Class<?>>();

    ServiceHost() {
        // Mounted so that the app's checks for external storage find it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
        bindables();
    }

    private void bindables() {
        ShadowApplication shadow = shadowOf(app);
        bindable(shadow, new Intent(PKG + ".soundboard.action.START").setPackage(PKG), SoundboardService.class);
        bindable(shadow, new Intent(PKG + ".soundboard.action.PLAY").setPackage(PKG), SoundboardService.class);
        bindable(shadow, new Intent(app, AudioCacheService.class), AudioCacheService.class);
    }

    /** The system ends the service and the next binding gets a new one. */
    void restart(Class<? extends Service> cls) {
        // cls must be running; otherwise remove returns null and this throws NullPointerException.
        running.remove(cls).onDestroy();
        run();
        // The bindings still hold the old instance's binder, so they are set again with a new
        // instance.
        bindables();
    }

    private void bindable(ShadowApplication shadow, Intent intent, Class<? extends Service> cls) {
        Service service = service(cls);
        // onBind runs once here, and every later bind of this intent gets the same binder.
        shadow.setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
    }

    @SuppressWarnings("unchecked")
    <T extends Service> T service(Class<T> cls) {
        Service service = running.get(cls);
        if (service == null) {
            service = Robolectric.buildService(cls).create().get();
            running.put(cls, service);
        }
        return (T) service;
    }

    /** Runs every service intent the app has started, and what those start in turn. */
    void run() {
        ShadowApplication shadow = shadowOf(app);
        // Posted work that starts services runs first. The idle after each delivery then picks up
        // what that delivery started.
        ShadowLooper.idleMainLooper();
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ShadowLooper.idleMainLooper())
            deliver(intent);
    }

    @SuppressWarnings("unchecked")
    void deliver(Intent intent) {
        // Robolectric lists a binding among the started services; only a start is delivered
        if (intent.getAction() == null ? AudioCacheService.class.getName().equals(intent.getComponent().getClassName())
                : intent.getAction().equals(PKG + ".soundboard.action.START"))
            return;
        Class<? extends Service> cls;
        try {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            cls = (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        started.add(cls);
        // An IntentService gets a fresh instance that handles the intent and is destroyed, and a
        // .CANCEL action is not delivered to it. Other services get onStartCommand on the shared
        // instance.
        if (IntentService.class.isAssignableFrom(cls) && (intent.getAction() == null || !intent.getAction().endsWith(".CANCEL")))
            Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent().destroy();
        else if (!IntentService.class.isAssignableFrom(cls))
            service(cls).onStartCommand(intent, 0, ++startId);
    }
}
