/*
 * Application subclass that, when the process starts, reads the integer ELTATOR_CHANNELID from the
 * app's manifest metadata and stores it as a string in the shared TwBaseInfo.gChannelId, then
 * turns on Bugly crash reporting. The other overrides only call through to TWApplication.
 */
package com.eltator.mobile;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.eltator.game.sdk.TWApplication;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.tencent.bugly.crashreport.CrashReport;

public class EltatorApplication extends TWApplication{

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("eltator", " EltatorApplication onCreate");
		// Prepending "" turns the int into its decimal string; the game activity later compares
		// this string with "56" to choose its layout.
		TwBaseInfo.gChannelId =  "" + TWHttpUtils.getIntFromMateData(
				getPackageName(), getPackageManager(), "ELTATOR_CHANNELID");
		// 正常包获取渠道id
		Log.i("eltator", "channelId is " + TwBaseInfo.gChannelId);
		// The third argument turns on Bugly's debug mode.
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	}
}
