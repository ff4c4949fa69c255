/*
 * Runs a task on the creating thread's looper every 500 ms while running. start ignores repeat
 * calls so that only one chain is queued. stop clears the flag and removes the queued run, so the
 * task does not run again.
 */
package com.mivorio.dev83089.app86605;

import android.os.Handler;

/** Runs its task every half second between start and stop. */
final class PlaylistWatcher implements Runnable
{
	private final Handler handler = new Handler();
	private final Runnable task;
	private boolean running;

	PlaylistWatcher(Runnable task)
	{
		this.task = task;
	}

	void start()
	{
		if (!running)
		{
			running = true;
			handler.post(this);
		}
	}

	void stop()
	{
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run()
	{
		if (running)
		{
			task.run();
			handler.postDelayed(this, 500);
		}
	}
}
