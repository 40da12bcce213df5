/*
 * Shows a swipeable gallery of images loaded from URLs or from local files. createInstance packs
 * the paths, the start index and the source flag into arguments. onViewCreated reads them back, or
 * reads saved state after a re-creation, and builds the pager. FragmentPageListener updates
 * imageIndex on every page change, and onSaveInstanceState stores it so the same page comes back.
 */
package com.talvetor.guahao.push.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class ImagePreviewFragment extends RoboSherlockFragment {

  private ArrayList<String> imagesPath;
  /**
   * Package-private so FragmentPageListener can write the current page into it.
   */
  int imageIndex;
  private boolean isNetConnection;

  private GalleryViewPager mViewPager;

  /**
   * isNetOrSdcard true means the paths are URLs; false means they are local file paths.
   */
  public static Fragment createInstance(Context ctx,
      ArrayList<String> images,
      int initIndex,
      boolean isNetOrSdcard) {
    ImagePreviewFragment result = new ImagePreviewFragment();
    Bundle args = new Bundle();
    args.putSerializable("previewImage", images);
    args.putInt("currentImage", initIndex);
    args.putBoolean("isNetConnection", isNetOrSdcard);
    result.setArguments(args);
    return result;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.navigation_image_activity, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Saved state takes priority over arguments, so a re-created fragment reopens at the last page
    // shown, not the first index.
    if (savedInstanceState == null) {
      imagesPath = (ArrayList<String>) getArguments().getSerializable("previewImage");
      imageIndex = getArguments().getInt("currentImage");
      isNetConnection = getArguments().getBoolean("isNetConnection");
    } else {
      imagesPath = (ArrayList<String>) savedInstanceState.getSerializable("previewImage");
      imageIndex = savedInstanceState.getInt("currentImage");
      isNetConnection = savedInstanceState.getBoolean("isNetConnection");
    }

    mViewPager = (GalleryViewPager)view.findViewById(R.id.viewer);
    initView();
  }

  private void initView() {
    ru.truba.touchgallery.GalleryWidget.BasePagerAdapter adapter;

    if (isNetConnection) {
      // Each URL gets an enlarged form from ElargeUrlUtils. The adapter receives both lists,
      // matched index for index.
      ArrayList<String> largetImages = new ArrayList<String>();

      for (int i = 0; i < imagesPath.size(); ++i) {
        largetImages.add(ElargeUrlUtils.elargeUrl(imagesPath.get(i)));
      }
      adapter = new ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter(getActivity(), imagesPath, largetImages);
    } else {
      adapter = new ru.truba.touchgallery.GalleryWidget.FilePagerAdapter(getActivity(), imagesPath);
    }

    // The listener is attached before setAdapter, so later page changes reach imageIndex.
    adapter.setOnItemChangeListener(new FragmentPageListener(this));

    // Keeps three pages on each side of the current one alive, so short swipes do not rebuild
    // them.
    mViewPager.setOffscreenPageLimit(3);
    mViewPager.setAdapter(adapter);
    // Set after the adapter so the index refers to its pages.
    mViewPager.setCurrentItem(imageIndex);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putSerializable("previewImage", imagesPath);
    outState.putInt("currentImage", imageIndex);
    outState.putBoolean("isNetConnection", isNetConnection);
  }

  @Override
  public void onDestroy() {
    // Clears the memory cache of the image loader tied to this activity before the fragment is
    // torn down.
    com.image.loader.ImageLoader.getInstance(getActivity()).clearMemoryCache();

    super.onDestroy();
  }

}
