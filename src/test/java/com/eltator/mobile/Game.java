/*
 * Helpers that play the system, the host and the player around the game activity. meta() edits the
 * installed package info in place, so keys set before start() are the ones the activity and the
 * SDK read. The helpers have to follow the app's own order: allow answers the permission request,
 * idle lets the one-second wait pass, signIn fills the sign-in dialog, and finishLoad ends a page
 * load.
 */
package com.eltator.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.eltator.h5.game.R;
import com.eltator.mobile.webview.H5X5Webview;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Plays the host's and the player's part, for the tests and the start example. */
final class Game {

	/** The application's meta-data, as the package manager hands it out. */
	static Bundle meta() {
		String name = RuntimeEnvironment.getApplication().getPackageName();
		// Returns the live bundle rather than a copy, so puts take effect without reinstalling the
		// package.
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(name).applicationInfo.metaData;
	}

	static ActivityController<EltatorH5GameActivity> start() {
		return Robolectric.buildActivity(EltatorH5GameActivity.class).setup();
	}

	/** Answers the permission request with "allow" (0 is PERMISSION_GRANTED), as the system would. */
	static void allow(Activity activity) {
		// Needs a pending permission request; with none, getLastRequestedPermission gives null and
		// this line throws.
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		// Request code 1 matches the code the activity asks with. A new int array is all zeros, so
		// every permission is granted.
		activity.onRequestPermissionsResult(1, asked, new int[asked.length]);
	}

	static void idle(long millis) {
		// Moves the paused main-looper clock forward and runs every task that falls due within
		// that time; idle(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Types the account name into the sign-in dialog and presses its button. */
	static void signIn(String account) {
		// The latest dialog has to be the sign-in dialog, whose view is the account EditText.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(account);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted, such as the login result handling.
		idle(0);
	}

	/** The system web view that holds what the game's web view loads. */
	static WebView webView(Activity activity) {
		View view = activity.findViewById(R.id.tw_game_webview);
		// The X5 view keeps a system WebView behind getView(), so both engines are checked the
		// same way.
		return (WebView) (view instanceof H5X5Webview ? ((H5X5Webview) view).getView() : view);
	}

	/** Reports the page load finished, as the web engine would. */
	static void finishLoad(Activity activity) {
		WebView web = webView(activity);
		// Feeds the current URL to the client, so a blank page reports as about:blank and is
		// ignored.
		shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
	}
}
