/*
 * Posts one-shot delayed ITmer calls onto the main thread's queue, so the callback may touch
 * views.
 */
package com.eltator.mobile.webview.timer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eltator.mobile.webview.inter.ITmer;

public class TimerHandler extends Handler {

	public TimerHandler() {
		// Tied to the main looper, so it can be built on any thread, even one without a looper of
		// its own.
		super(Looper.getMainLooper());
	}

	// Calls tmer.onTimesUp() once, on the main thread, delayMs from now.
	public void start(Activity activity, long delayMs, final ITmer tmer) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				tmer.onTimesUp();
			}
		}, delayMs);
	}
}
