// Stand-in for the ad network's banner view (not available here): it shows no ad and reports at
// once that none came, so the app hides the banner.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: none ever comes. */
    public void loadAd(AdRequest request) {
        if (listener != null)
            listener.onFailedToReceiveAd();
    }
}
