package com.mivorio.dev83089.app86605;

/** Whether a web track is streamed or downloaded before it plays (the settings' default play mode). */
enum PlayMode
{
	STREAM, DOWNLOAD
}
