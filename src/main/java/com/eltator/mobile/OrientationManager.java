/*
 * Locks the given activity to landscape or portrait from one orientation string;
 * Activity.setRequestedOrientation keeps that lock until it is set again.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationManager {

	// "landscape" gives landscape; any other value, a missing one too, gives portrait.
	public void setOrientation(Activity activity, String orientation) {
		// The literal is the receiver, so a null orientation falls to the else branch instead of
		// throwing.
		if ("landscape".equals(orientation)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
