package com.mivorio.dev83089.app86605;

import android.view.View;
import android.view.animation.Animation;

/** Hides the banner once it has slid a full height off its place. */
final class SlideAnimationListener implements Animation.AnimationListener
{
	private final View view;

	SlideAnimationListener(View view)
	{
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// GONE rather than INVISIBLE, so the banner no longer takes room.
		view.setVisibility(View.GONE);
	}
}
