/* Stand-in for the game SDK: only what the app calls. */
package com.eltator.game.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class TWSDK {
	private static final TWSDK sInstance = new TWSDK();
	Context mContext;

	public static TWSDK getInstance() {
		return sInstance;
	}

	public SDKParams getSDKParams() {
		return new SDKParams();
	}

	public void setInGame(boolean inGame) {
	}

	/** The SDK parameters, read from the application's manifest meta-data. */
	public class SDKParams {
		public String getString(String key) {
			try {
				Object value = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
						PackageManager.GET_META_DATA).metaData.get(key);
				return value == null ? null : value.toString();
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
	}
}
