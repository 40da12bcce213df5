/*
 * Gallery-style image preview built on the touch gallery GalleryViewPager, with the action bar set
 * up before the pager in onCreate. isNetConnection chooses between a URL adapter and a file
 * adapter. isAdd chooses between a title-only bar and one with a delete button handled in onClick.
 * The home item, the back key, the bar's home button and deleting the last image all go through
 * finishWithResult, which returns the current path list with RESULT_OK.
 */
package com.talvetor.guahao.push.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

@ContentView(R.layout.navigation_image_activity)
public class ImagePreviewActivity extends GuahaoSubActivity implements View.OnClickListener {

	@InjectExtra("previewImage")
	private ArrayList<String> previewImages;
	@InjectExtra("currentImage")
	int currentImage;
	@InjectExtra("isNetConnection")
	private boolean isNetConnection;
	@InjectExtra("isAdd")
	private boolean isAdd;
	private GalleryViewPager galleryPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initPager();
	}

	private void initPager() {
		ru.truba.touchgallery.GalleryWidget.BasePagerAdapter adapter;
		if (isNetConnection) {
			// For network images a second list is built in the same order and length, with each
			// path passed through ElargeUrlUtils.elargeUrl. The adapter receives both the original
			// list and the converted one; two paths, for example, give two converted entries.
			ArrayList<String> prevPaths =new ArrayList<String>();
			for(int i=0;i<previewImages.size();i++){
				prevPaths.add(ElargeUrlUtils.elargeUrl(previewImages.get(i)));
			}
			adapter = new ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter(this, previewImages,prevPaths);
		} else {
			adapter = new ru.truba.touchgallery.GalleryWidget.FilePagerAdapter(this, previewImages);
		}
		adapter.setOnItemChangeListener(new ActivityPageListener(this));
		galleryPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps three pages on each side of the current page loaded.
		galleryPager.setOffscreenPageLimit(3);
		galleryPager.setAdapter(adapter);
		galleryPager.setCurrentItem(currentImage);
	}

	private void initActionBar() {
		if (!isAdd) {
			ActionBar bar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "图片预览");
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setIcon(R.drawable.ic_back);
		} else {
			ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources().getDrawable(R.drawable.ic_back), "图片预览",
					"删除", null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finishWithResult();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void deleteCurrentImage() {
		// Removes the entry at currentImage from the list that is later returned as the result,
		// then refreshes the pager. Removing the last entry closes the activity.
		previewImages.remove(currentImage);
		galleryPager.getAdapter().notifyDataSetChanged();
		if (previewImages.size() == 0) {
			finishWithResult();
		}
	}

	public static Intent newIntent(Context context, ArrayList<String> previewImages, int currentImage,
			boolean isNetConnection, boolean isAdd) {
		return new Intent(context, ImagePreviewActivity.class).putExtra("previewImage", previewImages)
				.putExtra("currentImage", currentImage).putExtra("isNetConnection", isNetConnection)
				.putExtra("isAdd", isAdd);
	}

	private void finishWithResult() {
		// The shared loader's in-memory cache is cleared before the result is set and the activity
		// finishes.
		com.image.loader.ImageLoader.getInstance(this).clearMemoryCache();
		Intent intent = new Intent();
		intent.putStringArrayListExtra("previewImage", previewImages);
		ImagePreviewActivity.this.setResult(RESULT_OK, intent);
		this.finish();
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

}
