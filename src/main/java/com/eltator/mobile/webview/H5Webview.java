/*
 * Puts the system WebView behind IWebview with JavaScript on. A game URL is BaseService.INGAME
 * with the given query appended, and every finished page except about:blank is passed to the
 * callback given to setCallback. setCallback has to run before any non-blank page finishes
 * loading, because the client calls mCallback directly.
 */
package com.eltator.mobile.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.mobile.webview.inter.IWebview;
import com.eltator.mobile.webview.inter.WebViewLoadProcess;

public class H5Webview extends WebView implements IWebview {
	/**
	 * Package-private so H5X5Webview loads and filters the very same blank page.
	 */
	static final String BLANK = "about:blank";
	private WebViewLoadProcess mCallback;

	public H5Webview(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Only the game page reports: after a logout the ready page stays up.
				if (!BLANK.equals(url)) {
					mCallback.onLoadFinish();
				}
			}
		});
	}

	// url is the query; the activity sets the base path into BaseService.INGAME.
	@Override
	public void loadwebUrl(String url) {
		// No separator is added, so INGAME has to end exactly where the query should begin.
		loadUrl(BaseService.INGAME + url);
	}

	@Override
	public void loadBlank() {
		loadUrl(BLANK);
	}

	@Override
	public void setCallback(WebViewLoadProcess callback) {
		mCallback = callback;
	}

	@Override
	public void onDestroy() {
		// After destroy the web view must not be used again, so this is the last call the activity
		// makes on it.
		destroy();
	}
}
