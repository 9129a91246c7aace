/*
 * Hosts an H5 game in a full-screen web view and drives the SDK's init, login, logout, pay and
 * exit flows around it. onCreate sets the orientation from SDK params, picks one of three layouts,
 * wires the ready page and page-load callback, then, on Android 6.0 and later, requests any
 * missing permissions before init; below that it inits at once. Init shows a loading dialog, and a
 * one-second timer after the init callback closes it and opens login. A successful login loads the
 * game query into the web view, and the load-finish callback hides the ready page; logout blanks
 * the page and prompts login again. The framework lifecycle callbacks are forwarded to TwAPI.
 */
package com.eltator.mobile;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.h5.game.R;
import com.eltator.mobile.webview.inter.ITmer;
import com.eltator.mobile.webview.inter.IWebview;
import com.eltator.mobile.webview.inter.WebViewLoadProcess;
import com.eltator.mobile.webview.timer.TimerHandler;

import java.util.ArrayList;
import java.util.List;

public class EltatorH5GameActivity extends Activity {
	/**
	 * Set by setContentView() from whichever layout is chosen; later callbacks use it without a
	 * null check, so setContentView() must run before anything touches it.
	 */
	private IWebview mWebView;
	/**
	 * Every one of these must be granted before the SDK is initialized on Android 6.0 and later.
	 */
	private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE};
	/**
	 * Holds only the entries of permissions that are not yet granted; an empty list means init can
	 * go ahead with no prompt.
	 */
	private List<String> mPermissionList = new ArrayList<>();
	/**
	 * Created in delayInitSDK() and cancelled by the timer in delaylogin(), so init must start
	 * before that timer fires.
	 */
	private TwLoadingDialog twLoadingDialog;
	/**
	 * View shown until the game page finishes loading; tapping it starts login while the player is
	 * not logged in.
	 */
	private RelativeLayout mReadyPage;
	/**
	 * True from a successful login until a successful logout; stops a tap on the ready page from
	 * starting another login.
	 */
	private boolean mHasLogin = false;
	/**
	 * Kept in a field so that its own OK listener can dismiss it; a new dialog replaces it on each
	 * login failure.
	 */
	private TwCommomDialog loginFailDialog;

	private void checkNeedPermissionState() {
		// Cleared first so that a repeated check does not add the same permission twice.
		mPermissionList.clear();
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(this, permissions[i]) !=
					PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissions[i]);
			}
		}
	}

	// 1秒延迟登陆
	private void delaylogin() {
		// Waits 1000 ms after the init callback, then closes the loading dialog and opens the SDK
		// login.
		new TimerHandler().start(EltatorH5GameActivity.this, 1000L, new ITmer() {
			@Override
			public void onTimesUp() {
				twLoadingDialog.cancelCustomDialogForLoading();
				Log.i("eltator", "delaylogin");
				TwAPI.getInstance().login(EltatorH5GameActivity.this);
			}
		});
	}

	private void initSDK(Bundle savedInstanceState) {

		// 初始化前 配置游戏屏幕方向
		TwAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The callback receives every SDK result: the init result chains into delaylogin(), and
		// the login and logout results switch the web view between the game and a blank page.
		TwAPI.getInstance().initSDK(EltatorH5GameActivity.this, savedInstanceState, new TwSDKCallBack() {
			// exitSdk is not read; the game's own quit dialog is shown in every case, where
			// continuing only closes it and quitting finishes the activity and ends the process.
			@Override
			public void onExitResult(boolean exitSdk) {
				// 在这里，可以选择玩家点击了 退出sdk就可以弹出自己游戏的退出界面
				AlertDialog.Builder builder = new AlertDialog.Builder(
						EltatorH5GameActivity.this);
				builder.setTitle("退出游戏?");
				builder.setCancelable(true);
				builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						System.exit(0);
					}
				});
				builder.show();
			}
			@Override
			public void onInitResult(int statusCode) {
				// statusCode is not checked, so any init result leads to the delayed login.
				Log.i("eltator", "init success");
				delaylogin();
			}
			@Override
			public void onLoginResult(TwUser loginUser, boolean flag) {
				if (flag) {
					// Only a query string is built, for example appid=A&uname=B&uid=C&sessionid=D,
					// so the SDK session token is passed to the web view inside it.
					String gameUrl = "appid=" + TwBaseInfo.gAppId + "&uname=" + loginUser.getUsername()
							+ "&uid=" + loginUser.getUserID() + "&sessionid=" + loginUser.getToken();
					Log.i("eltator", "gameUrl is built");
					// Sets the shared in-game endpoint from the SDK's base address before the game
					// page loads.
					BaseService.INGAME = BaseService.www + "/api/h5/inGame.php?";
					mWebView.loadwebUrl(gameUrl);
					mHasLogin = true;
					// Marks the player as in game for the SDK; the logout branch sets it back to
					// false.
					TWSDK.getInstance().setInGame(true);
				} else {
					loginfail();
				}
			}
			@Override
			public void onLogoutResult(int logoutstatuCode) {
				// 8: 注销成功
				if (logoutstatuCode == 8) {
					Log.i("eltator", "onLogoutResult success");
					// The page is blanked and the ready page shown again before login reopens, so
					// no game session stays on screen.
					mWebView.loadBlank();
					mReadyPage.setVisibility(View.VISIBLE);
					TwAPI.getInstance().login(EltatorH5GameActivity.this);
					mHasLogin = false;
					TWSDK.getInstance().setInGame(false);
				}
			}

			@Override
			public void onPayResult(int payStatusCode) {
				// Any code other than 10, 11 or 33 shows no message.
				switch (payStatusCode) {
					case 33:
						// 支付取消
						ToastUtils.toastShow(EltatorH5GameActivity.this,
								"支付取消");
						break;
					case 11:
						// 支付失败
						ToastUtils.toastShow(EltatorH5GameActivity.this,
								"支付失败");
						break;
					case 10:
						// 支付成功
						ToastUtils.toastShow(EltatorH5GameActivity.this,
								"支付成功");
						break;
				}
			}
		});
	}

	// 登录失败 提示处理
	private void loginfail() {
		// The dialog can't be cancelled, so its OK button, which restarts login and then dismisses
		// the dialog, is the only way out.
		loginFailDialog = new TwCommomDialog("网络请求超时",
				"点击确定重新登陆", true,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TwAPI.getInstance().login(EltatorH5GameActivity.this);
						loginFailDialog.dismiss();
					}
				});
		loginFailDialog.setCancelable(false);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(loginFailDialog, this.getClass().getSimpleName());
		// commitAllowingStateLoss lets the dialog be added even when the failure arrives after
		// onSaveInstanceState, where commit() would throw.
		ft.commitAllowingStateLoss();
	}

	private void requestPermissons(final Bundle savedInstanceState) {
		if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
			delayInitSDK(savedInstanceState);
		} else {//请求权限方法
			String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
			// Request code 1 is matched in onRequestPermissionsResult, which goes on to init only
			// if every requested permission was granted.
			ActivityCompat.requestPermissions(this, permissions, 1);
		}
	}

	/**
	 * Channel "56" always gets the plain layout; other channels read SDK params, where a cache
	 * value of "true" wins over an X5 value of "true", and any other value falls back to plain, so
	 * both set to "true" gives game_cache.
	 */
	private void setContentView() {
		//56渠道 使用普通webview
		if(!TwBaseInfo.gChannelId.equals("56"))
		{
			String isX5Webview = TWSDK.getInstance().getSDKParams().getString("H5GAME_ISX5WEBVIEW");
			String iscacheWebview = TWSDK.getInstance().getSDKParams().getString("H5GAME_ISCACHEWEBVIEW");
			Log.i("eltator", "isX5Webview is " + isX5Webview);
			Log.i("eltator", "iscacheWebview is " + iscacheWebview);
			// TextUtils.isEmpty also catches a null param before equals is called.
			if (!TextUtils.isEmpty(iscacheWebview) && iscacheWebview.equals("true")) {
				Log.i("eltator", "setContentView() cachewebview");
				setContentView(R.layout.game_cache);
				mWebView = findViewById(R.id.tw_game_webview);
			} else if (!TextUtils.isEmpty(isX5Webview) && isX5Webview.equals("true")) {
				Log.i("eltator", "setContentView() x5");
				setContentView(R.layout.game_x5);
				mWebView = findViewById(R.id.tw_game_webview);
			} else {
				Log.i("eltator", "setContentView() noraml");
				setContentView(R.layout.game);
				mWebView = findViewById(R.id.tw_game_webview);
			}
		}else {
			Log.i("eltator", "setContentView() noraml");
			setContentView(R.layout.game);
			mWebView = findViewById(R.id.tw_game_webview);
		}
	}

	private void setOrientation(){
		// The raw H5GAME_ORIENTATION param is passed to OrientationManager as it is, even when it
		// is empty.
		String orientation = TWSDK.getInstance().getSDKParams().getString("H5GAME_ORIENTATION");
		new OrientationManager().setOrientation(this, orientation);
	}

	/**
	 * Reached either straight from onCreate or after permissions are granted; the loading dialog
	 * stays up until the timer in delaylogin() fires.
	 */
	public void delayInitSDK(final Bundle savedInstanceState) {
		twLoadingDialog = new TwLoadingDialog();
		twLoadingDialog.showCustomDialogForLoading(EltatorH5GameActivity.this, "正在初始化...", false);
		initSDK(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the framework call so the SDK also receives activity results.
		TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.i("eltator", "onBackPressed");
		// Hands exit to the SDK after the default back handling.
		TwAPI.getInstance().exit(EltatorH5GameActivity.this);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both the ready page and the web view get the background that matches the new
		// orientation; any other orientation value keeps the current images.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("eltator", "ORIENTATION_LANDSCAPE");
			mReadyPage.setBackgroundResource(R.drawable.h5background_land);
			mWebView.setBackgroundResource(R.drawable.h5background_land);

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("eltator", "ORIENTATION_PORTRAIT");
			mReadyPage.setBackgroundResource(R.drawable.h5background);
			mWebView.setBackgroundResource(R.drawable.h5background);
		}
		// Forwarded to the SDK after the backgrounds are swapped.
		TwAPI.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView(), so this stays ahead of the
		// layout choice below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//根据SDK参数 配置游戏方向
		setOrientation();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the screen awake while the game runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView();
		// Looked up after the layout is set; each of the three layouts must contain
		// tw_homepage_readypage.
		mReadyPage = findViewById(R.id.tw_homepage_readypage);
		mReadyPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mHasLogin) {
					TwAPI.getInstance().login(EltatorH5GameActivity.this);
				}
			}
		});

		// Once the page finishes loading, the web view is shown and the ready page hidden; the
		// logout branch shows the ready page again.
		mWebView.setCallback(new WebViewLoadProcess() {
			@Override
			public void onLoadFinish() {
				Log.i("eltator", "onLoadedFinish");
				mWebView.setVisibility(View.VISIBLE);
				mReadyPage.setVisibility(View.GONE);
			}
		});
		//如果sdk版本大于等于6.0 则需要申请权限 否则延迟初始化即可。
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Log.i("eltator", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.M");
			checkNeedPermissionState();
			requestPermissons(savedInstanceState);
		} else {
			Log.i("eltator", "Build.VERSION.SDK_INT < Build.VERSION_CODES.M");
			delayInitSDK(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.onDestroy();
		TwAPI.getInstance().onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and sent to the SDK exit flow; returning true keeps the framework
		// from handling the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("eltator", "onkeydown");
			TwAPI.getInstance().exit(EltatorH5GameActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		TwAPI.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TwAPI.getInstance().onPause();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				// Starts false for an empty result array, which Android delivers when the request
				// is interrupted, so init is then skipped.
				boolean allGranted = grantResults.length > 0;
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}
				//同意权限后需要初始化SDK
				if (allGranted) {
					// null stands in for the bundle from onCreate, so on this path the SDK is
					// initialized without saved state.
					delayInitSDK(null);
				} else {
					Toast.makeText(EltatorH5GameActivity.this, "请前往设置权限界面批准权限再重启游戏", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * This and the lifecycle callbacks after it call the framework first and then forward the same
	 * event to TwAPI.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		TwAPI.getInstance().onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		TwAPI.getInstance().onResume();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TwAPI.getInstance().onSaveInstanceState(outState);
	}
	@Override
	protected void onStart() {
		super.onStart();
		TwAPI.getInstance().onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		TwAPI.getInstance().onStop();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		TwAPI.getInstance().onWindowFocusChanged(hasFocus);
	}
}
