/*
 * Full-screen pager for previewing a list of images, where each page is a ZoomImageView sized to
 * the screen minus the action bar. The extras written by newIntent are injected into fields.
 * isNetConnection decides two things: whether images load from URLs or from local files, and which
 * action bar appears. The bar is either a plain title with an up arrow or a custom bar with a
 * delete button handled in onClick. Closing with the back key or the custom bar's home button
 * returns the possibly shortened path list with RESULT_OK.
 */
package com.talvetor.guahao.push.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ScreenUtils;
import com.talvetor.guahao.view.ZoomImageView;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.preview_image_activity)
public class ImagePreview extends GuahaoMainActivity implements View.OnClickListener {
	/**
	 * The extra keys must stay equal to the names in the InjectExtra annotations below.
	 */
	public static Intent newIntent(Context context, ArrayList<String> previewImages, int currentImage,
			boolean isNetConnection) {
		return new Intent(context, ImagePreview.class).putExtra("previewImage", previewImages)
				.putExtra("currentImage", currentImage).putExtra("isNetConnection", isNetConnection);
	}

	@InjectView(R.id.preview_viewpager)
	ViewPager viewPager;
	@InjectExtra("previewImage")
	private ArrayList<String> previewImages;
	@InjectExtra("currentImage")
	int currentImage;
	@InjectExtra("isNetConnection")
	private boolean isNetConnection;
	private com.image.loader.ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNetConnection) {
			ActionBar bar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "图片预览");
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setIcon(R.drawable.ic_back);
		} else {
			ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources().getDrawable(R.drawable.ic_back), "图片预览", "删除",
					null);
		}
		imageLoader = com.image.loader.ImageLoader.getInstance(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		getLayoutInflater();
		LayoutInflater.from(this);
		// The adapter and the page listener are rebuilt on each start, and the pager returns to
		// currentImage.
		viewPager.setAdapter(new ImagePagerAdapter(this, previewImages));
		viewPager.setCurrentItem(currentImage);
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
	}

	public View createPageView(String url) {
		int screenWidth = ScreenUtils.getScreenWidth(this);
		// The page height subtracts the action bar so that each image is sized to the area below
		// it.
		int screenHeight = ScreenUtils.getScreenHeight(this) - getActionBarHeight();
		ZoomImageView imageView = new ZoomImageView(this, screenWidth, screenHeight);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setOnTouchListener(new ImageZoomTouchListener(this));
		// Paths are treated as URLs when isNetConnection is set, and as local file paths
		// otherwise.
		if (isNetConnection) {
			imageLoader.displayImage(url, imageView, new PreviewLoadCallback(this));
		} else {
			imageLoader.displayImage(new File(url), imageView, new PreviewLoadCallback(this));
		}
		return imageView;
	}

	private int getActionBarHeight() {
		int height = getSupportActionBar().getHeight();
		// The bar reports a height of 0 before it is laid out, so the height falls back to the
		// theme's actionBarSize: the platform attribute from Honeycomb on, and the library's own
		// attribute before that. Example: 48dp on a density-2 screen gives 96 pixels.
		if (height == 0) {
			TypedValue tv = new TypedValue();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
					height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
				}
			} else if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
				height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
			}
		}
		return height;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up item finishes without setting a result, and every item selection is reported as
		// handled.
		case android.R.id.home:
			this.finish();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_home_btn:
			finishWithResult();
			break;
		case R.id.actionbar_next_step:
			deleteCurrentImage();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key sets the list as the result and finishes before the default key handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("previewImage", previewImages);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	private void deleteCurrentImage() {
		// Removes the entry at currentImage and refreshes the pager. Once the list is empty, or if
		// it already was, the activity closes with the empty list as its result.
		if (previewImages.size() == 0) {
			finishWithResult();
		} else {
			previewImages.remove(currentImage);
			viewPager.getAdapter().notifyDataSetChanged();
			if (previewImages.size() == 0) {
				finishWithResult();
			}
		}
	}
}
