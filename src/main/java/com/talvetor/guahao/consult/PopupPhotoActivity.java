/*
 * Shows a slide-in popup that lets the user take a photo with the system camera, pick from the
 * album, or cancel, and returns the choice to its caller. A camera shot is written to a new
 * UUID-named JPEG in the local cache directory. If that file is non-empty, it is returned as a
 * one-item "dataList"; album results are passed back unchanged. Each result from a started
 * activity ends with finish().
 */
package com.talvetor.guahao.consult;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.selectpic.AlbumActivity;
import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.popup_photo_activity)
public class PopupPhotoActivity extends GuahaoMainActivity implements
		View.OnClickListener {

	@InjectView(R.id.capture_photo)
	private TextView takePhotoView;

	@InjectView(R.id.take_photo)
	private TextView capturePhotoView;

	@InjectView(R.id.cancle)
	private TextView cancelView;

	@InjectView(R.id.popup_layout)
	private View popupLayout;

	/**
	 * Remaining free slots, passed on to the album picker.
	 */
	private int maxNum;
	/**
	 * Target file of the pending camera shot.
	 */
	private String imagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		maxNum = intent.getIntExtra("maxNum",
				PhotoSelectFragment.DEFAULT_IMAGE_NUMBER);
		capturePhotoView.setOnClickListener(this);
		takePhotoView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		// The camera path is restored so that a result arriving after recreation still finds its
		// file.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}
		startInAnimation();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	private void startInAnimation() {
		Animation inAnimation = AnimationUtils.loadAnimation(this,
				R.anim.area_select_in);
		popupLayout.startAnimation(inAnimation);
	}

	@Override
	public void onClick(View v) {
		// Routing goes by the clicked view's id: capture_photo starts the camera and take_photo
		// opens the album.
		switch (v.getId()) {
		case R.id.cancle:
			cancelSelection();
			break;
		case R.id.capture_photo:
			takePhoto();
			break;
		case R.id.take_photo:
			pickFromAlbum();
			break;
		}

	}

	private void cancelSelection() {
		// The cancel result is set before the closing animation starts.
		setResult(RESULT_CANCELED);
		startOutAnimation();
	}

	public void takePhoto() {
		imagePath = StoragePaths.localCacheDir + "/" + UUID.randomUUID()
				+ ".jpg";

		File me = new File(imagePath);
		// The cache directory may be absent, for example after cleanImgCache, so it is recreated
		// when needed.
		if (!me.exists()) {
			File me2 = new File(me.getParent());
			me2.mkdirs();
		}
		final Uri output = Uri.fromFile(me);

		// 由系统相机来保存照片
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes to this file, which is why the result is later
		// read through imagePath.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		startActivityForResult(intent, 0);
	}

	protected void pickFromAlbum() {
		startActivityForResult(AlbumActivity.createIntent(this, maxNum), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK and request 0 is the camera; the launching intent is reused to carry the
		// result.
		if (resultCode == -1 && requestCode == 0) {
			data = getIntent();
			File file = new File(imagePath);
			// A missing or empty file returns that intent without a list.
			if (file.exists() && file.length() != 0) {
				ArrayList<String> dataList = new ArrayList<String>();
				dataList.add(imagePath);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("dataList", dataList);
				data.putExtras(bundle);
			}
		}
		// Album results and cancelled camera shots pass through with their own result code and
		// data.
		setResult(resultCode, data);
		finish();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press is consumed and only plays the closing animation.
		startOutAnimation();
		return true;
	}

	private void startOutAnimation() {
		Animation outAnimation = AnimationUtils.loadAnimation(this,
				R.anim.forward_activity_move_out);
		popupLayout.startAnimation(outAnimation);
		// Completion is handed to PopupAnimationListener.
		outAnimation.setAnimationListener(new PopupAnimationListener(this));
	}

}
