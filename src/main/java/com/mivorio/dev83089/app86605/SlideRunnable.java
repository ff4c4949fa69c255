package com.mivorio.dev83089.app86605;

import android.view.View;
import android.view.animation.TranslateAnimation;

/** Starts the banner's slide animation; posted after the ad refresh delay. */
final class SlideRunnable implements Runnable
{
	private final View view;
	private final TranslateAnimation animation;

	SlideRunnable(View view, TranslateAnimation animation)
	{
		this.view = view;
		this.animation = animation;
	}

	@Override
	public void run()
	{
		// Must run on the main thread, hence the post.
		view.startAnimation(animation);
	}
}
