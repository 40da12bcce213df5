/*
 * Keeps a grid of picked image paths for a form and handles adding, previewing and shrinking them.
 * In local mode the list ends with an "add" placeholder. Tapping the placeholder opens
 * PopupPhotoActivity limited to the free slots, tapping an image opens ImagePreviewActivity, and
 * both report back through onActivityResult. Picked paths are each handed to an ImageCopyTask.
 * copyImg turns a source file into a downscaled, optionally rotated JPEG through
 * compressDimension, getSampleSize, compressDimensionStrict and compressQuality, using the limits
 * the host sets. The list and mode flags survive recreation through the saved-instance bundle.
 */
package com.talvetor.guahao.consult;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.consult.before.SubmitConsultActivity;
import com.talvetor.guahao.consult.expert.SubmitExpertConsultActivity;
import com.talvetor.guahao.doctor.DoctorApplyVideoActivity;
import com.talvetor.guahao.doctor.DoctorSubmitApplyActivity;
import com.talvetor.guahao.push.chat.ImagePreviewActivity;
import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PhotoSelectFragment extends RoboSherlockFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Request codes that tell the two activity results apart in onActivityResult.
	 */
	private static final int PREVIEW_IMAGE_ACTIVITY = 0;
	private static final int POPUP_PHOTO_ACTIVITY = 1;
	private static final String SAVED_INSTANCE_STATE_KEY_IMGS = "imgs";
	private static final String SAVED_INSTANCE_STATE_KEY_ISNET = "isnet";
	private static final String SAVED_INSTANCE_STATE_KEY_ISDELETE = "isdelete";
	/**
	 * Default limits in portrait orientation; width is kept as the smaller side throughout.
	 */
	private static final int DEFAULT_MAX_IMG_WIDTH = 640;
	private static final int DEFAULT_MAX_IMG_HEIGHT = 960;
	/**
	 * Grid slot limit, which is also the maxNum PopupPhotoActivity falls back to.
	 */
	public static final int DEFAULT_IMAGE_NUMBER = 9;

	GridView gridImg;
	/**
	 * Passed to ImageGridAdapter and changed in place before notifyDataSetChanged; in local mode
	 * an "add" placeholder is appended last.
	 */
	ArrayList<String> imgs;
	/**
	 * Holds the last list returned by the popup; it is replaced, not appended to.
	 */
	private ArrayList<String> resourseImgPath = new ArrayList<String>(); // 图片路径集合

	// 图片增加模式
	private boolean isNetConnection = false; // 图片网络模式
	/**
	 * A value of 0 or less turns off the size-driven quality loop in compressQuality.
	 */
	private int maxImgSize = -1; // 图片最大存储
	private int qualitySpace = 5; // 如果压缩超过容量大小后再次压缩质量步进数，默认为5%
	private int maxImgWidth = DEFAULT_MAX_IMG_WIDTH; // 图片最大宽度
	private int maxImgHeight = DEFAULT_MAX_IMG_HEIGHT; // 图片最大高度
	/**
	 * When false, compressDimension returns the sampled bitmap as is, so the rotation degree is
	 * ignored.
	 */
	private Boolean isStrict = true;

	/**
	 * Passed on to ImagePreviewActivity and saved and restored with the other state.
	 */
	private boolean isDelete = true;

	/**
	 * Local mode with only the placeholder, so the grid starts with just the add tile.
	 */
	public PhotoSelectFragment() {
		imgs = new ArrayList<String>();
		imgs.add("add");
		this.isNetConnection = false;
	}

	/**
	 * A null list falls back to placeholder-only local mode. A given list is used as is in network
	 * mode, while local mode appends "add" to that same list object.
	 */
	public PhotoSelectFragment(ArrayList<String> imgs, boolean isNetConnection) {
		this.isNetConnection = isNetConnection;
		this.imgs = imgs;
		if (this.imgs == null) {
			this.imgs = new ArrayList<String>();
			this.imgs.add("add");
			this.isNetConnection = false;
		} else {
			if (isNetConnection) {
			} else {
				this.imgs.add("add");
			}
		}
	}

	/**
	 * Requests network mode, so a given list is shown without an add tile; a null list still falls
	 * back to local mode.
	 */
	public static PhotoSelectFragment newInstance(ArrayList<String> imgs) {
		PhotoSelectFragment photoSelectFragment = new PhotoSelectFragment(imgs,
				true);
		return photoSelectFragment;
	}

	public static PhotoSelectFragment newInstance(ArrayList<String> imgs,
			boolean isNetConnection, boolean isDelete) {
		PhotoSelectFragment photoSelectFragment = new PhotoSelectFragment(imgs,
				isNetConnection);
		photoSelectFragment.isDelete = isDelete;
		return photoSelectFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater li = LayoutInflater.from(getActivity());
		View v = li.inflate(R.layout.photo_select_grid, container, false);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		gridImg = (GridView) view.findViewById(R.id.add_imgs_view);
		// Runs on every view creation, so the grid is rebuilt from any saved state each time.
		initGrid(savedInstanceState);
	}

	private void initGrid(Bundle savedInstanceState) {
		initData(savedInstanceState);
		gridImg.setAdapter(new ImageGridAdapter(getActivity(), imgs,
				isNetConnection));
		gridImg.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridImg.setOnItemClickListener(this);
	}

	private void initData(Bundle savedInstanceState) {
		// Without a bundle, the values set by the constructor or newInstance are kept.
		if (savedInstanceState != null) {
			imgs = savedInstanceState
					.getStringArrayList(SAVED_INSTANCE_STATE_KEY_IMGS);
			isNetConnection = savedInstanceState.getBoolean(
					SAVED_INSTANCE_STATE_KEY_ISNET, false);
			isDelete = savedInstanceState.getBoolean(
					SAVED_INSTANCE_STATE_KEY_ISDELETE, true);
			// A missing list resets to placeholder-only local mode, as in the constructor's null
			// case.
			if (imgs == null) {
				imgs = new ArrayList<String>();
				imgs.add("add");
				isNetConnection = false;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String str = (String) parent.getItemAtPosition(position);

		// Taps past the slot limit are ignored.
		if (position < DEFAULT_IMAGE_NUMBER) {
			// Only the trailing "add" entry opens the picker; three images plus the placeholder at
			// position 3 give maxNum 9 - 3 = 6 more pictures.
			if (position == imgs.size() - 1 && "add".equals(imgs.get(position))) {
				int maxNum = DEFAULT_IMAGE_NUMBER - position;
				Intent intent = new Intent(getActivity(),
						PopupPhotoActivity.class);
				intent.putExtra("maxNum", maxNum);
				startActivityForResult(intent, POPUP_PHOTO_ACTIVITY);
			} else {
				// With the placeholder last, position also indexes the list getImgs() returns,
				// since that list drops only the placeholder.
				Intent intent = ImagePreviewActivity.newIntent(getActivity(),
						getImgs(), position, isNetConnection, isDelete);
				startActivityForResult(intent, PREVIEW_IMAGE_ACTIVITY);
			}
		}
	}

	/**
	 * 启动图片选择弹窗
	 */
	public void startLoadImg() {
		// No maxNum extra is sent, so the popup uses DEFAULT_IMAGE_NUMBER.
		Intent intent = new Intent(getActivity(), PopupPhotoActivity.class);
		startActivityForResult(intent, POPUP_PHOTO_ACTIVITY);
		getActivity().overridePendingTransition(R.anim.area_select_back_in, 0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putStringArrayList(SAVED_INSTANCE_STATE_KEY_IMGS, imgs);
		outState.putBoolean(SAVED_INSTANCE_STATE_KEY_ISNET, isNetConnection);
		outState.putBoolean(SAVED_INSTANCE_STATE_KEY_ISDELETE, isDelete);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data change nothing.
		if (resultCode == Activity.RESULT_OK && null != data) {
			if (requestCode == POPUP_PHOTO_ACTIVITY) {
				// "dataList" is the key PopupPhotoActivity puts the camera path under; an
				// ArrayList of strings reads back as a Serializable.
				Bundle bundle = data.getExtras();
				ArrayList<String> dataList = (ArrayList<String>) bundle
						.getSerializable("dataList");
				resourseImgPath = dataList;
				// Each non-null path gets its own ImageCopyTask; a null entry only shows a
				// load-failure toast.
				for (int index = 0; index < dataList.size(); index++) {
					String path = dataList.get(index);
					if (path != null) {
						ImageCopyTask copyTask = new ImageCopyTask(this,
								getActivity(), path);
						copyTask.execute();
					} else
						ToastUtils.showToast(getActivity(), "图片加载失败");
				}
			} else if (requestCode == PREVIEW_IMAGE_ACTIVITY) {
				ArrayList<String> previewImages = data
						.getStringArrayListExtra("previewImage");
				// The preview result replaces the whole list, and the host is told before the
				// placeholder is put back.
				imgs.clear();
				imgs.addAll(previewImages);
				judgeIsDoctorFragment();
				// Network mode never gets an add tile.
				if (!isNetConnection) {
					imgs.add("add");
				}
				((ImageGridAdapter) gridImg.getAdapter()).notifyDataSetChanged();
			}
		}
	}

	/**
	 * Tells the host activity whether any real image is left. With an empty list or a placeholder
	 * at index 0, the submit screens hide the photo area and the doctor screens show their upload
	 * button; otherwise they show the photos. Hosts of other types are left untouched.
	 */
	final void judgeIsDoctorFragment() {
		if (imgs.size() == 0 || "add".equals(imgs.get(0))) {
			if (getActivity() instanceof SubmitConsultActivity) {
				((SubmitConsultActivity) getActivity()).hidePhotoFragment();
			} else if (getActivity() instanceof DoctorSubmitApplyActivity) {
				((DoctorSubmitApplyActivity) getActivity()).showUploadButton();
			} else if (getActivity() instanceof DoctorApplyVideoActivity) {
				((DoctorApplyVideoActivity) getActivity()).showUploadButton();
			} else if (getActivity() instanceof SubmitExpertConsultActivity) {
				((SubmitExpertConsultActivity) getActivity()).hidePhotoFragment();
			}
		} else {
			if (getActivity() instanceof SubmitConsultActivity) {
				((SubmitConsultActivity) getActivity()).showPhotoFragment();
			} else if (getActivity() instanceof DoctorSubmitApplyActivity) {
				((DoctorSubmitApplyActivity) getActivity())
						.showPictureContainer();
			} else if (getActivity() instanceof DoctorApplyVideoActivity) {
				((DoctorApplyVideoActivity) getActivity())
						.showPictureContainer();
			} else if (getActivity() instanceof SubmitExpertConsultActivity) {
				((SubmitExpertConsultActivity) getActivity()).showPhotoFragment();
			}
		}
	}

	/**
	 * Creates parent folders, rescales and encodes, then writes to newPath. Returns newPath on
	 * success and oldPath if decoding or the write fails, so the caller always gets a usable path.
	 */
	final String copyImg(String oldPath, String newPath, int degree) {
		// Parent folders are created only when the target file does not exist yet.
		File file = new File(newPath);
		if (!file.exists()) {
			File file2 = new File(file.getParent());
			file2.mkdirs();
		}
		// A null bitmap means the source could not be decoded, and the original path is returned
		// unchanged.
		Bitmap bitmap = compressDimension(oldPath, degree);
		if (bitmap == null) {
			return oldPath;
		}
		ByteArrayOutputStream baos = compressQuality(bitmap);
		byte[] buffer = baos.toByteArray();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(newPath);
			fos.write(buffer);

			return newPath;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return oldPath;
		} catch (IOException e) {
			e.printStackTrace();
			return oldPath;
		} finally {
			// Both streams are closed whether the write succeeded or not; a close failure is only
			// logged.
			try {
				baos.close();
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private Bitmap compressDimension(String oldPath, int degree) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so the sample size is chosen before any pixels
		// are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		int oldHeight = options.outHeight;
		int oldWidth = options.outWidth;
		int sizeRatio = getSampleSize(oldWidth, oldHeight, maxImgWidth,
				maxImgHeight);
		options = new BitmapFactory.Options();
		// A fresh Options object makes the second decode load pixels at the chosen sample size.
		options.inSampleSize = sizeRatio;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);

		if (isStrict && bitmap != null) {
			bitmap = compressDimensionStrict(bitmap, degree);// 由于使用inSampleSize 会存在的误差，这里再精确处理一遍
		}
		return bitmap;
	}

	/**
	 * Returns a downsampling factor from the larger of the two side ratios, with both sizes turned
	 * to portrait first so orientation does not matter. For a 3000x4000 source and 640x960 limits,
	 * 3000/640 rounds to 5 and 4000/960 to 4; 5 is taken and floored to the power of two 4, giving
	 * a 750x1000 decode.
	 */
	private int getSampleSize(int oldWidth, int oldHeight, int newWidth,
			int newHeight) {
		int inSampleSize = 1;
		// 过滤掉方向信息
		if (oldWidth > oldHeight) {
			int temp = oldHeight;
			oldHeight = oldWidth;
			oldWidth = temp;
		}
		if (newWidth > newHeight) {
			int temp = newHeight;
			newHeight = newWidth;
			newWidth = temp;
		}
		// 计算采样密度
		if (oldHeight > newHeight || oldWidth > newWidth) {
			int widthRatio = Math.round((float) oldWidth / (float) newWidth);
			int heightRatio = Math.round((float) oldHeight / (float) newHeight);
			inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
			// Factors 1 and 2 are already powers of two; larger ones are floored, so 3 becomes 2
			// and 7 becomes 4.
			if (inSampleSize > 2) {
				// 取不大于采样密度的2的幂
				double observe = Math.log(inSampleSize) / Math.log(2);
				observe = (int) observe;
				observe = Math.pow(2, observe);
				inSampleSize = (int) observe;
			}
		}
		return inSampleSize;
	}

	/**
	 * Fits the bitmap inside the limits with its aspect ratio kept, switching the limits to
	 * landscape for a landscape bitmap, then rotates by degree and scales. Continuing the 750x1000
	 * example with 640x960 limits, the width ratio 1.17 beats the height ratio 1.04, so the height
	 * becomes 1000 / 1.17 = 853 and the result is 640x853.
	 */
	private Bitmap compressDimensionStrict(Bitmap bitmap, int degree) {
		int oldWidth = bitmap.getWidth();
		int oldHeight = bitmap.getHeight();

		// 计算新的图像比例
		int maxLimitedWidth = maxImgWidth;
		int maxLimitedHeight = maxImgHeight;
		// A square bitmap takes the landscape limits.
		if (oldWidth < oldHeight) {
			maxLimitedWidth = maxImgWidth;
			maxLimitedHeight = maxImgHeight;
		} else {
			maxLimitedWidth = maxImgHeight;
			maxLimitedHeight = maxImgWidth;
		}
		// Bitmaps already within the limits keep their own size.
		if (oldWidth > maxLimitedWidth || oldHeight > maxLimitedHeight) {
			float compressXRatio = ((float) oldWidth / (float) maxLimitedWidth);
			float compressYRatio = ((float) oldHeight / (float) maxLimitedHeight);
			if (compressXRatio > compressYRatio) {
				maxLimitedHeight = (int) ((float) oldHeight / compressXRatio);
			} else {
				maxLimitedWidth = (int) ((float) oldWidth / compressYRatio);
			}
		}

		int finalWidth;
		int finalHeight;
		Bitmap rotatedBitmap;
		try {
			// 调整图像方向
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth,
					oldHeight, matrix, true);
			// 旋转90度或270度后宽高互换
			if (degree == 90 || degree == 270) {
				// A quarter turn swaps the rotated bitmap's sides, so the target sizes swap with
				// them.
				finalWidth = maxLimitedHeight;
				finalHeight = maxLimitedWidth;
			} else {
				finalWidth = maxLimitedWidth;
				finalHeight = maxLimitedHeight;
			}
		} catch (Exception e) {
			// If rotation fails, the sampled bitmap is returned unrotated and unscaled.
			e.printStackTrace();
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return bitmap;
		}

		try {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap,
					finalWidth, finalHeight, true);
			// The source bitmap is recycled only when scaling produced a different object.
			if (scaledBitmap != bitmap) {
				bitmap.recycle();
			}
			return scaledBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// If scaling fails, the rotated bitmap is returned at its unscaled size.
		return rotatedBitmap;
	}

	/**
	 * Encodes as JPEG, starting at quality 100 and stepping down by qualitySpace until the size in
	 * whole kilobytes is at most maxImgSize or the quality runs out. With a 200 KB limit and step
	 * 5, the tries run 100, 95, 90 and so on; the last try is quality 5, after which qualityLimit
	 * is 0 and the loop ends whatever the size.
	 */
	private ByteArrayOutputStream compressQuality(Bitmap bitmap) {
		int qualityLimit = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (maxImgSize > 0) { // 如果出现有限制存储容量,就进行压缩
			do {
				// The buffer is cleared before each try, so only the latest encoding is kept.
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, qualityLimit, baos);
				qualityLimit -= qualitySpace;
			} while ((baos.size() / 1024) > maxImgSize && qualityLimit > 0);
		} else {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 图片质量1～100
		}
		return baos;
	}

	/**
	 * Returns a new list of the real image paths with every "add" placeholder removed; the grid's
	 * list is not changed.
	 */
	public ArrayList<String> getImgs() {
		ArrayList<String> tempImgs = new ArrayList<String>();
		int imgsSize = imgs.size();
		for (int i = 0; i < imgsSize; i++) {
			String imgPath = imgs.get(i);
			if (!"add".equals(imgPath))
				tempImgs.add(imgPath);
		}

		return tempImgs;
	}

	public boolean getIsNetConnection() {
		return isNetConnection;
	}

	/**
	 * Deletes the whole local cache directory, including the directory itself and any camera
	 * photos PopupPhotoActivity saved there.
	 */
	public void cleanImgCache() {
		String cacheDir = StoragePaths.localCacheDir;
		deleteFile(new File(cacheDir));
	}

	/**
	 * Removes a file, or a directory tree recursively, emptying each directory before deleting it.
	 */
	private void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * 设置图片最大存储容量(KB)
	 * 
	 * @param maxImgSize
	 * @param qualitySpace
	 *            如果超过大小，压缩质量的步进间隔(1~100),如果传入其他值，则取默认值5
	 */
	public void setMaxImgSize(int maxImgSize, int qualitySpace) {
		this.maxImgSize = maxImgSize;
		// A non-positive step keeps the current value, 5 by default, so the quality loop always
		// moves downwards.
		if (qualitySpace > 0)
			this.qualitySpace = qualitySpace;

	}

	/**
	 * Stores the limits with the smaller value as the width, so 1080 by 720 is kept as 720 wide
	 * and 1080 high; the orientation checks in getSampleSize and compressDimensionStrict depend on
	 * this.
	 */
	public void setMaxImgDimension(int maxImgWidth, int maxImgHeight,
			boolean isStrict) {
		if (maxImgWidth < maxImgHeight) {
			this.maxImgWidth = maxImgWidth;
			this.maxImgHeight = maxImgHeight;
		} else {
			this.maxImgWidth = maxImgHeight;
			this.maxImgHeight = maxImgWidth;
		}
		this.isStrict = isStrict;
	}

}
