/*
 * Handles taps in the phone-number popup: every row but the last dials the number at the same
 * index, and every tap closes the popup.
 */
package com.talvetor.guahao.hospital.navigation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.PopupListWindow;

import java.util.ArrayList;

class PhoneItemClickListener implements AdapterView.OnItemClickListener {

	final HospitalMapNavigationFragment fragment;
	final PopupListWindow dialog;
	final ArrayList phoneNumbers;

	PhoneItemClickListener(HospitalMapNavigationFragment mapNav,
			PopupListWindow d, ArrayList phones) {
		fragment = mapNav;
		dialog = d;
		phoneNumbers = phones;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long index) {

		// A position past the end of the list only closes the popup.
		if (position >= adapterView.getCount()) {
			dialog.dismiss();
			return;
		}

		// listview的最后一个为取消,最后一个不需要打电话
		if (position != adapterView.getCount() - 1) {
			// ACTION_CALL places the call directly; if starting it throws, for instance because
			// the call permission is missing, a toast reports the failure.
			try {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phoneNumbers.get(position)));
				fragment.startActivity(intent);
			} catch (Exception e) {
				ToastUtils.showToast(fragment.getActivity(), "拨打失败");
			}
		}

		dialog.dismiss();
	}
}
