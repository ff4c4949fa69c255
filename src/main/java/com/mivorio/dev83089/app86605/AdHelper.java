/*
 * Builds banner ad views from one of two ad SDKs and provides screen-size, refresh-delay and
 * slide-animation helpers for the activities that host them. createAdView inflates a layout and
 * attaches a listener that receives the inflated root. On the AdMob path it also starts an ad
 * request at once, and the caller still has to add the returned view to its own hierarchy. Both
 * slide methods follow one pattern: build a half-second vertical translation, attach a listener,
 * then post its start through a new Handler after the given delay.
 */
package com.mivorio.dev83089.app86605;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixAdView;

import java.util.Random;

public final class AdHelper {
   /**
    * Chooses the SDK for createAdView: the Mobclix branch runs only while this is true; otherwise
    * the AdMob layouts are used.
    */
   private static boolean mobclixEnabled = false;
   private static boolean admobEnabled = true;

   /**
    * Returns the inflated ad root, or null when inflation yields nothing. Listeners receive this
    * root, not the inner ad view. A layout without an R.id.adView child is returned with no
    * listener attached and no request made.
    */
   public static View createAdView(LayoutInflater inflater) {
      View ad = null;
      if(mobclixEnabled) {
         ad = inflater.inflate(R.layout.mobclix_user, null);
         if(ad != null) {
            MobclixAdView mobclixView = (MobclixAdView)ad.findViewById(R.id.adView);
            if(mobclixView != null) {
               mobclixView.addMobclixAdViewListener(new MobclixAdListener(ad));
            }
         }
      } else {
         boolean useUserAdLayout = false;
         if(admobEnabled && (new Random()).nextInt(100) < 100) {
            useUserAdLayout = true;
         }

         int layoutId;
         if(useUserAdLayout) {
            layoutId = R.layout.ad_mob_user;
         } else {
            layoutId = R.layout.ad_mob_mivorio;
         }

         ad = inflater.inflate(layoutId, null);
         if(ad != null) {
            AdView adMobView = (AdView)ad.findViewById(R.id.adView);
            if(adMobView != null) {
               adMobView.setAdListener(new AdBannerListener(ad));
               // The banner is made visible before the request is sent, so its space is shown
               // while the ad loads.
               adMobView.setVisibility(View.VISIBLE);
               // The emulator and the three listed devices are registered as test devices, so
               // requests from them receive test ads.
               AdRequest adRequest = new AdRequest();
               adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
               adRequest.addTestDevice("C36BA00A0052D0C4EDF886FC8141542A");
               adRequest.addTestDevice("54D46A2B08061D4486934FC31E896104");
               adRequest.addTestDevice("39C7FC77768E8EAC5A7EEA5B55A07532");
               adMobView.loadAd(adRequest);
            }
         }
      }

      return ad;
   }

   /**
    * Compares the display's current height in raw pixels, not density-independent units, against
    * 500. A 480-pixel-tall screen counts as small; an 800-pixel one does not.
    */
   static final boolean isSmallScreen(Activity activity) {
      DisplayMetrics metrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      return metrics.heightPixels <= 500;
   }

   /**
    * Fixed value, so every caller gets the same delay on every call.
    */
   static final int getAdRefreshDelay() {
      return 20000;
   }

   /**
    * Moves the view down by its own full height (Y delta from 0 to 1.0 of self) over 500 ms,
    * speeding up as it goes. new Handler() binds to the calling thread's Looper, so this must be
    * called from a thread that has one, such as the UI thread. The animation starts only after
    * delayMS has passed.
    */
   static final void slideIn(View view, int delayMS) {
      Handler slideHandler = new Handler();
      TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
      slide.setDuration(500L);
      slide.setInterpolator(new AccelerateInterpolator(1.0F));
      slide.setAnimationListener(new SlideAnimationListener(view));
      slideHandler.postDelayed(new SlideRunnable(view, slide), delayMS);
   }

   /**
    * Same steps as slideIn, except the end Y delta is -1.0, so the view moves up by its full
    * height.
    */
   static final void slideOut(View view, int delayMS) {
      Handler slideHandler = new Handler();
      TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
      slide.setDuration(500L);
      slide.setInterpolator(new AccelerateInterpolator(1.0F));
      slide.setAnimationListener(new SlideAnimationListener(view));
      slideHandler.postDelayed(new SlideRunnable(view, slide), delayMS);
   }
}
