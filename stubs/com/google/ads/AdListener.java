// Stand-in for the ad network's listener type; onFailedToReceiveAd() means that no ad came.
package com.google.ads;

public interface AdListener {
    void a();

    void onFailedToReceiveAd();

    void c();

    void d();

    void e();
}
