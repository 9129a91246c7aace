/* Stand-in for the game SDK: only what the app calls. */
package com.eltator.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.EditText;

import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.util.UUID;

public class TwAPI {
	private static final TwAPI sInstance = new TwAPI();
	private TwSDKCallBack mCallBack;

	public static TwAPI getInstance() {
		return sInstance;
	}

	/** The callback given to initSDK, for what a player does in the SDK's own screens. */
	public TwSDKCallBack getCallBack() {
		return mCallBack;
	}

	public void setScreenOrientation(int orientation) {
	}

	public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack callBack) {
		mCallBack = callBack;
		TwBaseInfo.gAppId = "" + TWHttpUtils.getIntFromMateData(activity.getPackageName(),
				activity.getPackageManager(), "ELTATOR_APPID");
		callBack.onInitResult(0);
	}

	/** The sign-in: an account name signs in, an empty one fails. */
	public void login(Activity activity) {
		final EditText account = new EditText(activity);
		account.setHint("账号");
		new AlertDialog.Builder(activity).setTitle("登录").setView(account)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = account.getText().toString();
						if (name.isEmpty()) {
							mCallBack.onLoginResult(null, false);
						} else {
							mCallBack.onLoginResult(new TwUser(name, "" + (name.hashCode() & 0x7fffffff),
									UUID.randomUUID().toString()), true);
						}
					}
				}).show();
	}

	public void exit(Activity activity) {
		mCallBack.onExitResult(true);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
