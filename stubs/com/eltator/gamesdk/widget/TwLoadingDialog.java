/* Stand-in for the game SDK: only what the app calls. */
package com.eltator.gamesdk.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class TwLoadingDialog {
	private ProgressDialog mDialog;

	public void showCustomDialogForLoading(Context context, String message, boolean cancelable) {
		mDialog = ProgressDialog.show(context, null, message, true, cancelable);
	}

	public void cancelCustomDialogForLoading() {
		mDialog.cancel();
	}
}
