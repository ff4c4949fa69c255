/*
 * Collapses the ad slot inside the given parent view whenever an ad request fails, so the layout
 * keeps no empty banner space.
 */
package com.mivorio.dev83089.app86605;

import android.view.View;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;

/** Hides the Mobclix banner when no ad came. */
final class MobclixAdListener implements MobclixAdViewListener
{
	private final View parent;

	MobclixAdListener(View parent)
	{
		this.parent = parent;
	}

	@Override
	public void onFailedRequest(MobclixAdView view)
	{
		// The ad view is looked up under the parent on each failure, and a layout without that id
		// is left as it is.
		View adView = parent.findViewById(R.id.adView);
		if (adView != null)
			adView.setVisibility(View.GONE);
	}
}
