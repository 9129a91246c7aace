/*
 * Drives the game activity under Robolectric through the Game helpers and checks what a player
 * meets. It covers which web view is built, the orientation, the permission gate before the SDK
 * starts, the sign-in and failure dialogs, logout, pay toasts, the back-key dialog, background
 * swaps on turning and web view teardown. TwAPI keeps the callback the activity passed in, so
 * tests fire logout and pay results through it directly. Main-looper time moves only when
 * Game.idle runs, so every delayed step needs an explicit idle.
 */
package com.eltator.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;

import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.h5.game.R;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EltatorH5GameActivityTest {

	/**
	 * Brings an activity up to the sign-in dialog: start it, grant every permission, then let the
	 * one-second delay after the SDK starts run out.
	 */
	private static EltatorH5GameActivity started() {
		EltatorH5GameActivity activity = Game.start().get();
		Game.allow(activity);
		Game.idle(1000);
		return activity;
	}

	/**
	 * Writes the three meta-data keys and reruns the application's onCreate so the channel is read
	 * again. It then returns the class name of the web view that a new activity builds.
	 */
	private static String webViewFor(int channel, boolean cache, boolean x5) {
		Game.meta().putInt("ELTATOR_CHANNELID", channel);
		Game.meta().putBoolean("H5GAME_ISCACHEWEBVIEW", cache);
		Game.meta().putBoolean("H5GAME_ISX5WEBVIEW", x5);
		RuntimeEnvironment.getApplication().onCreate();
		return Game.start().get().findViewById(R.id.tw_game_webview).getClass().getSimpleName();
	}

	private static int shown() {
		// Counts every dialog shown so far in the test, closed ones included, not just those still
		// open.
		return ShadowDialog.getShownDialogs().size();
	}

	private static String latestTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void appStartStoresChannelAndStartsCrashReport() {
		assertEquals("12", TwBaseInfo.gChannelId);
		assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
	}

	@Test
	public void webViewFollowsChannelAndParams() {
		// The test expects channel 56 to give the plain view even with both flags on. On channel
		// 12 the cache flag beats X5, and X5 counts only when the cache flag is off.
		assertEquals("H5Webview", webViewFor(56, true, true));
		assertEquals("H5CacheWebview", webViewFor(12, true, true));
		assertEquals("H5X5Webview", webViewFor(12, false, true));
		assertEquals("H5Webview", webViewFor(12, false, false));
	}

	@Test
	public void orientationFollowsParam() {
		// Without the H5GAME_ORIENTATION key the activity asks for portrait. meta() edits the
		// package info in place, so the next start sees "landscape".
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Game.start().get().getRequestedOrientation());
		Game.meta().putString("H5GAME_ORIENTATION", "landscape");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Game.start().get().getRequestedOrientation());
	}

	@Test
	public void sdkStartsOnlyWithEveryPermission() {
		EltatorH5GameActivity activity = Game.start().get();
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		// Request code 1 is also the code Game.allow answers with.
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		// One denial (-1) among the grants gives the settings toast. The empty answer after it, as
		// when the request is interrupted, gives a second toast, and neither answer opens a
		// dialog.
		activity.onRequestPermissionsResult(1, asked, new int[]{0, -1, 0});
		assertEquals("请前往设置权限界面批准权限再重启游戏", ShadowToast.getTextOfLatestToast());
		activity.onRequestPermissionsResult(1, new String[0], new int[0]);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(0, shown());
		// Only a full grant starts the SDK, and its loading dialog is the first dialog shown.
		Game.allow(activity);
		assertEquals(1, shown());
		// The grants stay in place, so a new activity asks for nothing and shows its own dialog
		// straight away.
		assertNull(shadowOf(Game.start().get()).getLastRequestedPermission());
		assertEquals(2, shown());
	}

	@Test
	public void sdkStartShowsLoadingThenSignInAfterOneSecond() {
		Game.allow(Game.start().get());
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在初始化...", shadowOf(loading).getMessage());
		// The loading dialog is still up at 999 ms and closes at exactly 1000 ms, when the sign-in
		// dialog takes its place.
		Game.idle(999);
		assertTrue(loading.isShowing());
		Game.idle(1);
		assertFalse(loading.isShowing());
		assertEquals("登录", latestTitle());
	}

	@Test
	public void loginLoadsGameAndShowsItOnceLoaded() {
		EltatorH5GameActivity activity = started();
		Game.signIn("alice");
		String url = Game.webView(activity).getUrl();
		// appid comes from the ELTATOR_APPID meta-data, followed by the account name, a numeric
		// uid and a session id.
		assertTrue(url.matches("http://localhost/api/h5/inGame\\.php\\?appid=1001&uname=alice&uid=\\d+&sessionid=.+"));
		// Keeps everything after "&uid=", for example "42&sessionid=abc", and checks that no log
		// line contains it.
		String session = url.replaceAll(".*&uid=", "");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg.contains(session));
		}
		// The game view shows, and the ready page hides, only once the page load finishes.
		Game.finishLoad(activity);
		assertTrue(activity.findViewById(R.id.tw_game_webview).isShown());
		assertFalse(activity.findViewById(R.id.tw_homepage_readypage).isShown());
	}

	@Test
	public void loginFailureOffersRetryThatCannotBeCancelled() {
		EltatorH5GameActivity activity = started();
		// An empty account name makes the login report a failure.
		Game.signIn("");
		// The failure dialog is a fragment added under the tag "EltatorH5GameActivity".
		DialogFragment failed = (DialogFragment) activity.getFragmentManager().findFragmentByTag("EltatorH5GameActivity");
		assertEquals("网络请求超时", latestTitle());
		assertFalse(failed.isCancelable());
		// The dialog's only view is its button. Clicking it, plus idle(0) to run what the click
		// posted, removes the fragment and reopens sign-in.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().performClick();
		Game.idle(0);
		assertFalse(failed.isAdded());
		assertEquals("登录", latestTitle());
	}

	@Test
	public void readyPageTapSignsInOnlyWhileLoggedOut() {
		EltatorH5GameActivity activity = started();
		activity.findViewById(R.id.tw_homepage_readypage).performClick();
		// Loading, sign-in and a second sign-in from the tap make 3. After a successful sign-in
		// the tap adds no dialog.
		assertEquals(3, shown());
		Game.signIn("alice");
		activity.findViewById(R.id.tw_homepage_readypage).performClick();
		assertEquals(3, shown());
	}

	@Test
	public void logoutBlanksPageAndKeepsReadyPageUntilNextGameLoads() {
		Game.meta().putBoolean("H5GAME_ISX5WEBVIEW", false);
		EltatorH5GameActivity activity = started();
		View readyPage = activity.findViewById(R.id.tw_homepage_readypage);
		Game.signIn("alice");
		Game.finishLoad(activity);
		// Logout status 7 opens no dialog.
		TwAPI.getInstance().getCallBack().onLogoutResult(7);
		assertEquals(2, shown());
		// Status 8 loads the blank page and opens a sign-in dialog, the third one shown.
		TwAPI.getInstance().getCallBack().onLogoutResult(8);
		assertEquals("about:blank", Game.webView(activity).getUrl());
		assertEquals(3, shown());
		// The blank page's load is ignored, so the ready page stays up until the next game page
		// finishes.
		Game.finishLoad(activity);
		assertTrue(readyPage.isShown());
		Game.signIn("bob");
		Game.finishLoad(activity);
		assertFalse(readyPage.isShown());
	}

	@Test
	public void payResultsShowToasts() {
		started();
		TwSDKCallBack sdk = TwAPI.getInstance().getCallBack();
		// Codes 33, 11 and 10 each give their own toast; code 12 gives none, so the count stays at
		// 3.
		sdk.onPayResult(33);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		sdk.onPayResult(11);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		sdk.onPayResult(10);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		sdk.onPayResult(12);
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		EltatorH5GameActivity activity = started();
		// A full press, down then up, opens the exit dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏?", latestTitle());
		assertEquals("退出游戏", exit.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		// The positive button only closes the dialog; the activity keeps running.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idle(0);
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void turningSwapsBackgrounds() {
		ActivityController<EltatorH5GameActivity> controller = Game.start();
		for (String turn : new String[]{"land", "port"}) {
			RuntimeEnvironment.setQualifiers(turn);
			// controller.get() is read again on each round, in case the change recreated the
			// activity. "land" expects h5background_land on both views, and "port" expects
			// h5background.
			controller.configurationChange();
			int expected = turn.equals("land") ? R.drawable.h5background_land : R.drawable.h5background;
			for (int id : new int[]{R.id.tw_homepage_readypage, R.id.tw_game_webview}) {
				View view = controller.get().findViewById(id);
				assertEquals(expected, shadowOf(view.getBackground()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void leavingDestroysWebView() {
		// Destroying through the controller runs the activity's onDestroy, which is expected to
		// destroy the web view.
		ActivityController<EltatorH5GameActivity> controller = Game.start().destroy();
		assertTrue(shadowOf(Game.webView(controller.get())).wasDestroyCalled());
	}
}
