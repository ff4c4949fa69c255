package com.mivorio.dev83089.app86605;

/** The outcome of reading a saved playlist. */
enum LoadStatus
{
	LOADING, FRESH, STALE, NOT_FOUND, ERROR
}
