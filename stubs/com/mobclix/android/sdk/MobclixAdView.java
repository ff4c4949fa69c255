// Stand-in for the Mobclix banner view (not available here): it shows no ad and tells each
// listener at once that none came.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MobclixAdView extends FrameLayout {
    public MobclixAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMobclixAdViewListener(MobclixAdViewListener listener) {
        listener.onFailedRequest(this);
    }
}
