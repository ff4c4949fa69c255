package com.mivorio.dev83089.app86605;

/** Easing curves for the zoom and fling animations. */
final class Easing
{
	// cubic ease-out: the whole change after duration, fast at first
	static float easeOut(float time, float change, float duration)
	{
		// Halfway through, t is -0.5, which gives change * 0.875.
		float t = time / duration - 1;
		return change * (t * t * t + 1);
	}
}
