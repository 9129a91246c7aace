/* Stand-in for the game SDK: only what the app calls. */
package com.eltator.game.sdk.utils;

import android.content.pm.PackageManager;

public class TWHttpUtils {
	public static int getIntFromMateData(String packageName, PackageManager packageManager, String key) {
		try {
			return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getInt(key);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
