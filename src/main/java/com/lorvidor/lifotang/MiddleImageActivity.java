/*
 * Shows a medium-size image full screen. onCreate must run loadImage first, since it looks up the
 * views that adjustLayout and bindListeners use. loadImage decodes a cached copy under
 * lifotang/download, or downloads the medium image through decodeHandler, or, without an SD card
 * or enough space, loads the big image through loadHandler; those handlers set bitmap and the
 * ImageView, and onDestroy recycles it.
 */
package com.lorvidor.lifotang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.util.AppUtil;
import com.lorvidor.util.BitmapLoaderThread;
import com.lorvidor.util.DownloadThread;
import com.lorvidor.util.GlobalFlags;

import java.io.File;

public class MiddleImageActivity extends Activity {

	ImageView image;
	TextView checkText;
	LinearLayout bottomLayout;
	LinearLayout bgLayout;
	private ProgressDialog progressDialog;
	Bitmap bitmap = null;
	String middleUrl;
	String bigUrl;
	Handler loadHandler = new MiddleImageHandler(this);
	Handler decodeHandler = new MiddleImagePathHandler(this);

	private void loadImage() {
		progressDialog = new ProgressDialog(this);
		// 获取传入的数据
		Intent intent = getIntent();
		middleUrl = intent.getStringExtra("middleUrl");
		bigUrl = intent.getStringExtra("bigUrl");
		// 当前界面view
		image = (ImageView) findViewById(R.id.img);
		checkText = (TextView) findViewById(R.id.check);
		bgLayout = (LinearLayout) findViewById(R.id.bgLayout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);

		// The cache path is built from the file name of middleUrl, so an image downloaded earlier
		// is decoded directly without a progress dialog.
		if (GlobalFlags.sdCardAvailable) {
			if (AppUtil.getFreeSpace() > AppUtil.minFreeSpace) {
				String localImage = Environment.getExternalStorageDirectory()
						+ "/lifotang/download/"
						+ AppUtil.getFileName(middleUrl);
				File file = new File(localImage);
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(localImage);
					image.setImageBitmap(bitmap);
				} else {
					progressDialog.setMessage("图片加载中...");
					progressDialog.show();
					new DownloadThread(middleUrl, decodeHandler).start();
				}
			} else {
				// Without enough free space the medium image is not downloaded; bigUrl is loaded
				// into a Bitmap by BitmapLoaderThread instead.
				progressDialog.setMessage("图片加载中...");
				progressDialog.show();
				new BitmapLoaderThread(bigUrl, loadHandler).start();
			}
		} else {
			progressDialog.setMessage("图片加载中...");
			progressDialog.show();
			new BitmapLoaderThread(bigUrl, loadHandler).start();
		}
	}

	private void adjustLayout() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth();
		int height = mDisplay.getHeight();
		int statusBarHeight = AppUtil.getStatusBarHeight(this);
		// Sizes bgLayout to the full display width and the height minus the status bar, e.g. 1280
		// high with a 50-pixel bar gives 1230.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height - statusBarHeight);
		bgLayout.setLayoutParams(params);
	}

	private void bindListeners() {
		MiddleImageClickListener CListener_midimg = new MiddleImageClickListener(
				this);
		checkText.setOnClickListener(CListener_midimg);
		image.setOnClickListener(CListener_midimg);
		bgLayout.setOnClickListener(CListener_midimg);
		bottomLayout.setOnClickListener(CListener_midimg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.middle_image);

		loadImage();
		adjustLayout();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// The ImageView is cleared before recycle so it does not draw a recycled Bitmap.
		image.setImageBitmap(null);
		if (bitmap != null)
			bitmap.recycle();
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the dialog lets hideProgress skip it when a handler message arrives after
			// destruction.
			progressDialog = null;
		}
		super.onDestroy();
	}

	final void hideProgress() {
		if (progressDialog != null)
			progressDialog.hide();
	}

}
