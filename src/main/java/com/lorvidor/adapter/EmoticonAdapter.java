/*
 * Builds each pager page in code as a vertical LinearLayout of ROWS horizontal lines, each holding
 * COLUMNS weighted ImageViews, so every cell gets an equal share of width and height. Page p shows
 * the paths from p * PER_PAGE onward. The adapter is the click listener of every key and tells
 * emoticons from the delete key by the view tag: codes go to the activity's appendText and deletes
 * go to deleteLastChar. Each page view is also its own key object, which isViewFromObject compares
 * by identity.
 */
package com.lorvidor.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvidor.lifotang.InputActivity;
import com.lorvidor.lifotang.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Pages of the emoticon keyboard. A page is 7 columns by 3 rows: 20 emoticons loaded from the
 * asset paths, then the delete key in the last cell. Tapping an emoticon appends its code, made
 * from its file name (www/app/images/emoticon/f001.png gives "[f001]"); the delete key removes
 * the last character.
 */
public class EmoticonAdapter extends PagerAdapter implements View.OnClickListener {
	static final int COLUMNS = 7;
	static final int ROWS = 3;
	/**
	 * One cell per page is kept for the delete key, so each page holds 7 * 3 - 1 = 20 emoticons.
	 */
	static final int PER_PAGE = COLUMNS * ROWS - 1;

	final InputActivity activity;
	final List paths;

	public EmoticonAdapter(InputActivity activity, List paths) {
		this.activity = activity;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		// Ceiling division: 45 paths give (45 + 19) / 20 = 3 pages, the last holding 5, and no
		// paths give 0 pages.
		return (paths.size() + PER_PAGE - 1) / PER_PAGE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		int first = position * PER_PAGE;
		for (int row = 0; row < ROWS; row++) {
			LinearLayout line = new LinearLayout(activity);
			for (int column = 0; column < COLUMNS; column++) {
				// Cells run from 0 to 20 across and then down, so cell 20 is the bottom-right
				// corner.
				int cell = row * COLUMNS + column;
				ImageView key = new ImageView(activity);
				key.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				if (cell == PER_PAGE) {
					// The delete key is the only key without a code tag.
					key.setImageResource(R.drawable.emoticon_delete);
					key.setOnClickListener(this);
				} else if (first + cell < paths.size()) {
					String path = (String) paths.get(first + cell);
					key.setImageBitmap(loadBitmap(path));
					key.setTag(codeOf(path));
					key.setOnClickListener(this);
				}
				line.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1));
			}
			page.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void onClick(View v) {
		// Only the delete key has a null tag, since every emoticon key gets its code as its tag.
		if (v.getTag() == null) {
			activity.deleteLastChar();
		} else {
			activity.appendText((String) v.getTag());
		}
	}

	/**
	 * The file name without its folder and extension, in brackets.
	 */
	static String codeOf(String path) {
		// Expects a '.' after the last '/'. A bare f001.png has no '/', so lastIndexOf gives -1,
		// the substring is taken from 0 to 4, and the result is "[f001]".
		return "[" + path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')) + "]";
	}

	private Bitmap loadBitmap(String path) {
		try {
			InputStream in = activity.getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("EmoticonAdapter", "missing emoticon " + path, e);
			// The key then shows no image but still keeps its tag and listener.
			return null;
		}
	}
}
