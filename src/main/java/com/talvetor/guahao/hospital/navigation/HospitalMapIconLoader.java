/*
 * Delivers the hospital photo bitmap to the map fragment and refreshes its info window.
 */
package com.talvetor.guahao.hospital.navigation;

import android.graphics.Bitmap;

class HospitalMapIconLoader extends BitmapLoadTask {
	final HospitalMapNavigationFragment fragment;

	HospitalMapIconLoader(HospitalMapNavigationFragment f) {
		fragment = f;
	}

	@Override
	protected void onBitmapReady(Bitmap bitmap) {
		// A fragment that is no longer added cannot use the bitmap, so it is recycled here rather
		// than kept.
		if (!fragment.isAdded()) {
			if (bitmap != null) {
				bitmap.recycle();
			}
			return;
		}
		fragment.mHospitalIcon = bitmap;
		fragment.showHospitalInfoWindow();
	}
}
