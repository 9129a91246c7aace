/*
 * Common face of H5Webview, H5CacheWebview and H5X5Webview, so the activity drives whichever one
 * it built.
 */
package com.eltator.mobile.webview.inter;

public interface IWebview {
	void loadwebUrl(String url);

	void loadBlank();

	void setCallback(WebViewLoadProcess callback);

	void onDestroy();

	// View's own, so that the activity can show the web view and change its background.
	void setVisibility(int visibility);

	void setBackgroundResource(int resid);
}
