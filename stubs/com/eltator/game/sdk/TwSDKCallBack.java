/* Stand-in for the game SDK: only what the app calls. */
package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;

public interface TwSDKCallBack {
	void onInitResult(int statusCode);

	void onLoginResult(TwUser loginUser, boolean flag);

	void onLogoutResult(int logoutstatuCode);

	void onPayResult(int payStatusCode);

	void onExitResult(boolean exitSdk);
}
