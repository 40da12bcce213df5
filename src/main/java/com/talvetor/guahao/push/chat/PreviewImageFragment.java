/*
 * Shows images in a horizontal gallery sized to the screen. onCreateView finds the gallery.
 * onViewCreated wraps each path in an Image and hands the list to an ImageGalleryAdapter sized
 * from the ScreenInfo. onDestroyView frees the gallery's drawing cache, and onDestroy clears the
 * adapter and drops it.
 */
package com.talvetor.guahao.push.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.view.ImageGalleryAdapter;
import com.talvetor.guahao.view.MyGallery;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery-based preview. newInstance sets its data on fields and passes it through the
 * arguments too, so a fragment the system re-creates reads it back.
 */
public class PreviewImageFragment extends RoboSherlockFragment {

  /**
   * Argument keys for the start index, the screen info and the path list.
   */
  public static final String GRAGH_INDEX = "gragh_index";
  public static final String SCREEN_INFO = "screen_info";
  public static final String IMAGES_PATH = "images_path";

  private MyGallery mHospitGallery;
  private ImageGalleryAdapter mHospitalAdapter;
  private List<String> mImagesPath;
  private int mIndex;
  /**
   * Must be non-null by onViewCreated, which reads its width, height and offsets.
   */
  private ScreenInfo mScreenInfo;


  public static PreviewImageFragment newInstance(List<String> imagepaths, int index, ScreenInfo screenInfo){
    PreviewImageFragment previewImageFragment = new PreviewImageFragment();
    previewImageFragment.mScreenInfo = screenInfo;
    previewImageFragment.mIndex = index;
    previewImageFragment.mImagesPath = imagepaths;
    Bundle args = new Bundle();
    args.putSerializable(SCREEN_INFO, screenInfo);
    args.putInt(GRAGH_INDEX, index);
    // The paths are copied into an ArrayList because putStringArrayList accepts only that type.
    args.putStringArrayList(IMAGES_PATH, new ArrayList<String>(imagepaths));
    previewImageFragment.setArguments(args);
    return previewImageFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.navigation_image_fragment, container, false);
    mHospitGallery = (MyGallery) view.findViewById(R.id.hospitalGallery);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Arguments, when present, override the screen info, index and paths given to newInstance.
    if(getArguments()!=null){
      mScreenInfo = (ScreenInfo) getArguments().get(SCREEN_INFO);
      mIndex = getArguments().getInt(GRAGH_INDEX);
      mImagesPath = getArguments().getStringArrayList(IMAGES_PATH);
    }
    
    mHospitalAdapter = new ImageGalleryAdapter(getActivity(), getImagesList());
    // The gallery items take the screen's width and height.
    mHospitalAdapter.setViewSize(mScreenInfo.getWidth(), mScreenInfo.getHeight());
    // The top and bottom offsets are summed into one extra size for the adapter.
    mHospitalAdapter.setExtraSize(mScreenInfo.getTopOffset() + mScreenInfo.getBottomOffset());
    mHospitGallery.setVerticalFadingEdgeEnabled(false);// 取消竖直渐变边框
    mHospitGallery.setHorizontalFadingEdgeEnabled(false);// 取消水平渐变边框
    mHospitGallery.setAdapter(mHospitalAdapter);
  }

  private ArrayList<Image> getImagesList() {
      ArrayList<Image> images = new ArrayList<Image>();
        for (String path : mImagesPath) {
            Image image = new Image();
            // Each Image carries only its path, with resource id 0.
            image.setResourceId(0);
            image.setPath(path);
            images.add(image);
        }
        return images;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Frees the gallery's drawing cache as its view goes away.
    mHospitGallery.destroyDrawingCache();
    Log.d(getTag(), "onDestroyView");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // This runs after onDestroyView. The adapter built in onViewCreated is cleared and released
    // here.
    mHospitalAdapter.clear();
    mHospitalAdapter = null;
    Log.d(getTag(), "onDestroy");
  }
}
