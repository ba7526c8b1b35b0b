/*
 * Displays a web page whose title and url arrive in a Bundle extra named "data"; WebViewPageClient
 * swaps the loading and info layouts as pages start and finish, and long presses are swallowed.
 */
package com.lorvidor.lifotang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebViewActivity extends Activity {
	LinearLayout loadingLayout, infoLayout;
	private String title = "";
	private String url = "";
	private WebView webView;
	private TextView titleView;
	public WebViewPageClient pageClient;

	{
		pageClient = new WebViewPageClient(this);

	}

	private void configureZoom() {
		int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
		System.out.println(densityDpi);
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		// Only extra-high density screens get the CLOSE zoom; every other density keeps MEDIUM.
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_XHIGH:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		}
		webView.getSettings().setDefaultZoom(zoomDensity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		loadingLayout = (LinearLayout) findViewById(R.id.main_Loading);
		infoLayout = (LinearLayout) findViewById(R.id.main_info);
		webView = (WebView) findViewById(R.id.datawebview);
		titleView = (TextView) findViewById(R.id.titleTxt);
		Intent intent = getIntent();
		// The intent must carry a "data" bundle; without extras or that bundle these lookups throw
		// a NullPointerException.
		Bundle b = intent.getExtras().getBundle("data");
		title = b.getString("title");
		url = b.getString("url");
		titleView.setText(title);
		configureZoom();
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(pageClient);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setOnLongClickListener(new WebViewLongClickListener(this));
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Back press without repeats finishes the activity rather than stepping back in the
		// WebView's history; the method returns false for every key and never calls super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			WebViewActivity.this.finish();
		}
		return false;
	}

}
