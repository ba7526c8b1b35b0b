/*
 * Ties WebView loading events to WebViewActivity's layouts: loadingLayout shows from page start to
 * finish while infoLayout is hidden, and errors replace the page with a bundled error.html plus a
 * toast.
 */
package com.lorvidor.lifotang;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebViewPageClient extends WebViewClient {
	final WebViewActivity activity;
	public WebViewPageClient(WebViewActivity activity) {
		this.activity=activity;
	}

	public void onPageFinished(WebView view, String url) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.infoLayout.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.infoLayout.setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.loadUrl("file:///android_asset/www/error.html");
		Toast.makeText(activity, "加载出现错误，请稍候再试！",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Returning true after loading the url here keeps every link inside this WebView rather than
	 * handing it to another app.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
