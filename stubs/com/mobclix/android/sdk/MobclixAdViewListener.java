// Stand-in for the Mobclix banner listener type (not available here).
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
    void onFailedRequest(MobclixAdView view);
}
