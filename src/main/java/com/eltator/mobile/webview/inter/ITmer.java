/*
 * Callback that TimerHandler.start runs once, on the main thread, after its delay.
 */
package com.eltator.mobile.webview.inter;

public interface ITmer {
	void onTimesUp();
}
