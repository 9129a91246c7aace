/* Stand-in for the game SDK: only what the app calls. */
package com.eltator.game.sdk;

import android.app.Application;

public class TWApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The activity reads SDK parameters before it starts the SDK.
		TWSDK.getInstance().mContext = this;
	}
}
