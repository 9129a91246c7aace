/* Stand-in for the game SDK: only what the app calls. */
package com.eltator.game.sdk.verify;

public class TwUser {
	private final String mUsername;
	private final String mUserID;
	private final String mToken;

	public TwUser(String username, String userID, String token) {
		mUsername = username;
		mUserID = userID;
		mToken = token;
	}

	public String getUsername() {
		return mUsername;
	}

	public String getUserID() {
		return mUserID;
	}

	public String getToken() {
		return mToken;
	}
}
