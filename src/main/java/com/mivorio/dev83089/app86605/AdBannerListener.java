package com.mivorio.dev83089.app86605;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Hides the banner when no ad came and opens a web link when the branding view is clicked.
 */
public final class AdBannerListener implements View.OnClickListener, com.google.ads.AdListener {
    /**
     * Held weakly so this listener never keeps the parent view alive.
     */
    final WeakReference viewRef;
    final int adViewId;
    
    /** The id of the branding ad view. */
    final int adId;

    public AdBannerListener(View parent) {
        // adId is stored but never read in this class.
        viewRef = new WeakReference(parent);
        adId = R.id.mivorio_ad;
        adViewId = R.id.adView;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void onFailedToReceiveAd() {
        // Hide the ad view.
        if (viewRef != null) {
            // The parent may already be collected, in which case nothing is hidden.
            final View parent = (View) viewRef.get();
            if (parent != null) {
                final View v = parent.findViewById(adViewId);
                if (v != null) {
                    // GONE removes the view from layout as well as hiding it.
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void onClick(View v) {
        // Get the Context
        final Context c = v.getContext();
        if (c != null) {
            // Open the branding web link
            try {
                UrlOpener.open(c, "http://www.appbuilder.example");
            } catch (ActivityNotFoundException e) {
                // Shown when no activity on the device can open the link.
                Toast.makeText(c, "Error loading URL", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
