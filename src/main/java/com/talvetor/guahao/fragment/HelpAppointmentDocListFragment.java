/*
 * Help page that inflates a fixed layout and attaches a HelpAppointmentClickListener, bound to
 * this fragment, to its OK button. RoboGuice fills mBtnGuahao during super.onViewCreated, so
 * initController has to run after that call.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectView;

public class HelpAppointmentDocListFragment extends RoboSherlockFragment {
	@InjectView(R.id.btnOK)
	private Button mBtnGuahao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the layout's root parameters from XML are not applied.
		View view = inflater.inflate(R.layout.gh_help_appointment_doc_list,
				null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initController();
	}

	private void initController() {
		mBtnGuahao.setOnClickListener(new HelpAppointmentClickListener(this));
	}

}
