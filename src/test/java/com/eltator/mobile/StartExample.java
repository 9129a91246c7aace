/*
 * Runs the steps a player takes once: grant permissions, wait one second, sign in, and finish the
 * page load. It then prints the web view class, the loaded URL and whether the ready page still
 * shows.
 */
package com.eltator.mobile;

import com.eltator.h5.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app and signs in as -Daccount; the README's start command runs it, the tests don't. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		EltatorH5GameActivity activity = Game.start().get();
		Game.allow(activity);
		Game.idle(1000);
		// Falls back to the account "player" when -Daccount is not given.
		Game.signIn(System.getProperty("account", "player"));
		Game.finishLoad(activity);
		System.out.println("web view: " + activity.findViewById(R.id.tw_game_webview).getClass().getSimpleName());
		System.out.println("loaded: " + Game.webView(activity).getUrl());
		System.out.println("ready page showing: " + activity.findViewById(R.id.tw_homepage_readypage).isShown());
	}
}
