/* Stand-in for the game SDK: only what the app calls. */
package com.eltator.gamesdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TwCommomDialog extends DialogFragment {
	private final String mTitle;
	private final String mMessage;
	private final View.OnClickListener mListener;

	// oneButton: the stand-in always has the one button.
	public TwCommomDialog(String title, String message, boolean oneButton, View.OnClickListener listener) {
		mTitle = title;
		mMessage = message;
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Button ok = new Button(getActivity());
		ok.setText("确定");
		ok.setOnClickListener(mListener);
		return new AlertDialog.Builder(getActivity()).setTitle(mTitle).setMessage(mMessage).setView(ok).create();
	}
}
