package com.mivorio.dev83089.app86605;

/** Whether the audio service holds the audio focus. */
enum FocusState
{
	/**
	 * Only Focused means the service holds the audio focus.
	 */
	NoFocusNoDuck, NoFocusCanDuck, Focused
}
